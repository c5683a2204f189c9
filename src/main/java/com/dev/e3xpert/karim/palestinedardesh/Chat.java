/*
 * Holds one chat message with its author and an avatar index; the private no-argument constructor
 * lets Firebase build instances, and ChatListAdapter reads them through the getters.
 */
package com.dev.e3xpert.karim.palestinedardesh;

public class Chat {
    private String message;
    private String author;
    private int image;

    private Chat() {
        // empty default constructor, necessary for Firebase to be able to deserialize chats
    }

    Chat(String message, String author, int image) {
        this.message = message;
        this.author = author;
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public String getAuthor() {
        return author;
    }
    public int getImage() {
        return image;
    }

}
