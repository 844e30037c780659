/*
 * Result carrying the id given to the added favorite, defaulting to 0.
 */
package com.valsatro.library.bean

class FavoriteAddResult : BaseResult() {

    var favourite_id: Int = 0

}
