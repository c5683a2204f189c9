// Stand-in for the app's two hosted databases, on this machine: the chat database (rooms at its
// root, a room's messages under the room, /presence) on 127.0.0.1:9000 and the project's default
// database (/user, the blocked names) on 127.0.0.1:9001. The npm package firebase-server speaks the
// database's websocket protocol; it ignores onDisconnect writes ("a":"o"), so they are kept here
// for each socket and applied when that socket closes.
const FirebaseServer = require('firebase-server');

for (const port of [9000, 9001]) {
    // the name is the host that the clients are told to reconnect to
    const server = new FirebaseServer({ port, address: '127.0.0.1' }, 'localhost:' + port);
    server.wss.on('connection', (ws) => {
        const onDisconnect = [];
        ws.on('message', (data) => {
            let message;
            try {
                message = JSON.parse(data.toString());
            } catch (e) {
                return; // a frame count, or a part of a long message
            }
            if (message.t === 'd' && message.d.a === 'o') {
                onDisconnect.push(message.d.b);
                ws.send(JSON.stringify({ t: 'd', d: { r: message.d.r, b: { s: 'ok', d: {} } } }));
            }
        });
        ws.on('close', () => {
            for (const write of onDisconnect) {
                server.baseRef.child(write.p.replace(/^\//, '')).set(write.d);
            }
        });
    });
    console.log('stub database on 127.0.0.1:' + port);
}
