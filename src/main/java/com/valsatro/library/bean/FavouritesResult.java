/*
 * Wraps the favourites list in a BaseResult reply; the list is returned as stored and is null
 * until set.
 */
package com.valsatro.library.bean;

import java.util.List;

/**
 * The user's favourites (user/favourite/get_list), newest first.
 */
public class FavouritesResult extends BaseResult {

    private List<FavouritesBean> favourites;

    public List<FavouritesBean> getFavourites() {
        return favourites;
    }

    public void setFavourites(List<FavouritesBean> favourites) {
        this.favourites = favourites;
    }
}
