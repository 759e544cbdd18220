/*
 * Pairs a banner title with an image URL in two public, mutable fields.
 */
package com.raldevio.rental.model;

public class BannerItem {
    public String title;
    public String imgUrl;
}
