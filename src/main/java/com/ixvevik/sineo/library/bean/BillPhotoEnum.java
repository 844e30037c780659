/*
 * Six photo categories, each with a display label read through getTypeName; each constant name,
 * lowercased, matches a list field of BillRecordResult.
 */
package com.ixvevik.sineo.library.bean;

public enum BillPhotoEnum {
    PRINT_CAR_RENT_LIST("租车单"),PRINT_CAR_CHECK_LIST("验车单"),PRINT_CUSTOMER_INFO("客户信息"),PRINT_SETTLE_LIST("结算单"),PRINT_POS_TICKET("pos小票"),PRINT_OTHER("其它");

    String typeName;

    BillPhotoEnum(String name){
        typeName = name;
    }

    public String getTypeName() {
        return typeName;
    }
}
