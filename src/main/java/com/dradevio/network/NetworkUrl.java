/*
 * Holds the shared API base URL; its trailing slash lets relative request paths resolve beneath
 * it.
 */
package com.dradevio.network;

public interface NetworkUrl {
    String BASE_URL = "https://api.newsapp.example/mobile/mobile_news/";
}
