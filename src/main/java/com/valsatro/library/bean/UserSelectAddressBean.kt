/*
 * Extends LocationBean with the type, site, city, name and id of an address the user picked;
 * addressId starts at 0, not null.
 */
package com.valsatro.library.bean

class UserSelectAddressBean: LocationBean() {
    var addressType: String? = null
    var addressSite: String? = null//网点名称
    var addressCity: String? = null
    var addressName: String? = null
    var addressId: Int? = 0

    override fun toString(): String {
        return "UserSelectAddressBean(addressType=$addressType, addressSite=$addressSite, addressCity=$addressCity, addressName=$addressName, addressId=$addressId)"
    }
}
