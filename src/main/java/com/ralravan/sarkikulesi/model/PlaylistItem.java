/*
 * Mutable bean describing one playlist entry by name, URL, author and image URL. It is filled
 * through setters after the no-argument constructor, and every field stays null until it is set.
 */
package com.ralravan.sarkikulesi.model;

public class PlaylistItem {
    private String name;
    private String url;
    private String author;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAuthor(String author) {
        this.author=author;
    }

    public String getAuthor() {
        return author;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
