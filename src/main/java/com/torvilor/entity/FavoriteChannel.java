package com.torvilor.entity;

/**
 * Element type of Constants.listFavorites.
 */
public class FavoriteChannel {
}
