/*
 * Holds every value of one rental order as plain fields, read and written only through getters and
 * setters, with three inner types for a school-roll status, an attached activity and the marks on
 * the order. No method computes or checks anything: each getter returns its stored field and each
 * setter overwrites it. Data therefore enters only by being assigned and leaves through the
 * getters and toString. Lists and nested beans are stored and handed out by reference, with no
 * copy. A caller that edits a returned list or bean therefore edits this order as well.
 */
package com.valsatro.monkeyking.bean;

import com.valsatro.library.bean.SiteBean;
import com.valsatro.library.bean.CarImgAuthBean;
import com.valsatro.library.bean.LngLatBean;
import com.valsatro.library.bean.OtherBean;
import com.ixvevik.sineo.library.base.BaseBean;
import com.ixvevik.sineo.library.bean.DepositBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Order details
 *
 */
public class OrderDetailResult extends BaseResult {
    /**
     * Identifiers are kept as Strings, so no numeric range or parsing applies here, and an unset
     * identifier reads as null rather than 0.
     */
    private String orderid;// 订单id
    private String carid;//车辆id
    private String car_type_id; //车型id
    private String number; //车牌号

    private String type;
    private String pic; //图片url
    /**
     * location and address both hold the pickup place, one as a LngLatBean and one as text.
     * return_location and return_address do the same for the return place. Nothing here keeps each
     * pair consistent.
     */
    private LngLatBean location;//取车地点
    private String address; //取车地点
    /**
     * Each *_time field in this class is an unparsed String. Nothing here checks its format,
     * checks that it is present, or checks that start_time comes before end_time, so any ordering
     * or date logic has to parse these first.
     */
    private String start_time; //取车时间
    private String end_time; //还车时间
    /**
     * status is a bare int code. status_name and status_description further down are separate
     * Strings with their own setters, so nothing keeps the text matched to this number when one of
     * them changes.
     */
    private int status;
    /**
     * amount and discount_amount are ints, while order_total_amount and the *_price fields are
     * Strings. Arithmetic that mixes them must parse the String side first, and no relation
     * between these totals is enforced in this class.
     */
    private int amount;
    private String bill_time;
    private int discount_amount;

    private String ownerid;
    private String renterid;
    private String renter_name;
    /**
     * The insurance fields are ints, so an order whose insurance was never set reads 0 rather than
     * signalling that the value is absent.
     */
    private int basic_insurance;
    private int additional_insurance;
    private int hour_insurance;
    private String submit_time;
    private String cancel_time;
    private String accept_time;
    private String pay_time;
    private String accept_bill_time;
    private String owner_mark_time;
    private String renter_mark_time;
    private int send_service;
    private int return_service;
    private String finish_time;
    /**
     * bill is held by reference, so a BillResult passed to setBill and later changed by the caller
     * is seen changed here too.
     */
    private BillResult bill;
    private String fuel;
    private String bounds;

    private String transmission;
    /**
     * usage, packages and activity are whole objects rather than ids. Any of them may be null
     * until its setter is called, and toString prints them through their own toString.
     */
    private Usage usage;
    private Meal packages;
    private MyActivity activity;
    private String hour_price ;
    private String day_price ;
    private String week_price ;
    private String month_price ;
    private String avg_price ;
    private int remote ;
    private SiteBean site ;
    private String phone ;
    private SiteBean return_site;
    private LngLatBean return_location;
    private String return_address;
    /**
     * setPrices stores the given list itself and getPrices returns that same list, so adding to
     * the returned list changes this order's price breakdown.
     */
    private ArrayList<OtherBean> prices; //价格明细
    private String order_total_amount; //订单应付金额
    private String take_fuel;
    private int take_miles;
    private String return_fuel;
    private int return_miles;
    private String take_time;
    private String channel;
    /**
     * Holds instances of the inner class Mark, which can only be created against an enclosing
     * OrderDetailResult.
     */
    private ArrayList<Mark> marks;
    private int share;
    /**
     * This is the only field in the class with an initializer. An instance that is constructed and
     * never has setIs_car_rentable called reads 1 here, while every other int field reads 0 under
     * the same conditions.
     */
    private int is_car_rentable = 1;

    private String miles_description;
    private String status_description;
    private String status_name;
    /**
     * Declared as List rather than ArrayList, unlike prices and marks, so setDeposit accepts any
     * List implementation, including an immutable one; whether it can be modified then depends on
     * what was passed in.
     */
    private List<DepositBean> deposit;
    private String channel_name;
    private String transmission_name;
    private String carriage;
    private String displacement;
    private int capacity;
    private int change_car;
    private int renew_enabled;
    private int advance_return_enabled;

    /**
     * Each image bean is stored by reference and may be null until set; nothing here links
     * take_car_image to take_time or return_car_image to the return fields.
     */
    private CarImgAuthBean take_car_image;
    private CarImgAuthBean return_car_image;

    private SchoolRoll school_roll;

    /**
     * A non-static inner class, so each instance keeps a hidden reference to an OrderDetailResult
     * and must be created through one, as in order.new SchoolRoll(). The static constants are
     * allowed inside it because they are compile-time constant Strings. Nothing restricts status
     * to these three values.
     */
    public class SchoolRoll extends BaseBean {
        public final static String AUTHED = "AUTHED";
        public final static String AUTHING = "AUTHING";
        public final static String NOAUTH = "NOAUTH";

        private String status;
        private String status_name;

        /**
         * Wraps each field in literal single quotes. A null status therefore prints as
         * status='null', which looks the same as the text null stored in the field.
         */
        @Override
        public String toString() {
            return "SchoolRoll{" +
                    "status='" + status + '\'' +
                    ", status_name='" + status_name + '\'' +
                    '}';
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }
    }

    /**
     * Non-static and Serializable. Its hidden reference to the enclosing order is an ordinary
     * field, so serializing a MyActivity also serializes that enclosing object along with it.
     */
    public class MyActivity implements Serializable {
        /**
         * Java serialization compares this id with the one in a stream. Changing it makes
         * previously written MyActivity data fail to load with InvalidClassException. Keeping it
         * lets streams written before a field change still load, with missing fields left at their
         * defaults.
         */
        private static final long serialVersionUID = 9202464810474997604L;
        private int id;
        private String name;
        private String description;
        private String type;
        /**
         * isforce is a String, not a boolean, so callers have to interpret its text themselves;
         * this class never parses it.
         */
        private String isforce;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsforce() {
            return isforce;
        }

        public void setIsforce(String isforce) {
            this.isforce = isforce;
        }

    }

    /**
     * One entry of marks. Its id and rate are Integer, so they can be null, and unboxing a null
     * into an int throws NullPointerException. Its own orderid field shadows the enclosing order's
     * orderid, so the getter and setter below touch only the mark's copy, which nothing ties to
     * the outer value.
     */
    public class Mark implements Serializable {
        /**
         * Fixed serialization id with the same role as the one in MyActivity: changing it makes
         * earlier serialized Mark objects unreadable.
         */
        private static final long serialVersionUID = 8679706260987994136L;
        private Integer id;
        private String time;
        private String name;
        private String from_id;
        private String to_id;
        private String orderid;
        private Integer rate;
        private String comment;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFrom_id() {
            return from_id;
        }

        public void setFrom_id(String from_id) {
            this.from_id = from_id;
        }

        public String getTo_id() {
            return to_id;
        }

        public void setTo_id(String to_id) {
            this.to_id = to_id;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        /**
         * Returns the boxed value as stored; a mark whose rate was never set gives null here, not
         * 0.
         */
        public Integer getRate() {
            return rate;
        }

        public void setRate(Integer rate) {
            this.rate = rate;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /**
     * Builds one line by string concatenation, in an order that differs from the field
     * declarations. String fields are wrapped in single quotes and numbers and objects are not.
     * Nested values print through their own toString: MyActivity and the Mark entries inside marks
     * define none, so they show in the default Object form (class name and hash), while
     * school_roll uses the SchoolRoll override.
     */
    @Override
    public String toString() {
        return "OrderDetailResult{" +
                "orderid='" + orderid + '\'' +
                ", carid='" + carid + '\'' +
                ", car_type_id='" + car_type_id + '\'' +
                ", number='" + number + '\'' +
                ", type='" + type + '\'' +
                ", pic='" + pic + '\'' +
                ", location=" + location +
                ", address='" + address + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", ownerid='" + ownerid + '\'' +
                ", renterid='" + renterid + '\'' +
                ", renter_name='" + renter_name + '\'' +
                ", status=" + status +
                ", basic_insurance=" + basic_insurance +
                ", additional_insurance=" + additional_insurance +
                ", hour_insurance=" + hour_insurance +
                ", amount=" + amount +
                ", discount_amount=" + discount_amount +
                ", submit_time='" + submit_time + '\'' +
                ", cancel_time='" + cancel_time + '\'' +
                ", accept_time='" + accept_time + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", bill_time='" + bill_time + '\'' +
                ", accept_bill_time='" + accept_bill_time + '\'' +
                ", owner_mark_time='" + owner_mark_time + '\'' +
                ", renter_mark_time='" + renter_mark_time + '\'' +
                ", send_service=" + send_service +
                ", return_service=" + return_service +
                ", finish_time='" + finish_time + '\'' +
                ", bill=" + bill +
                ", fuel='" + fuel + '\'' +
                ", bounds='" + bounds + '\'' +
                ", transmission='" + transmission + '\'' +
                ", usage=" + usage +
                ", packages=" + packages +
                ", activity=" + activity +
                ", hour_price='" + hour_price + '\'' +
                ", day_price='" + day_price + '\'' +
                ", week_price='" + week_price + '\'' +
                ", month_price='" + month_price + '\'' +
                ", avg_price='" + avg_price + '\'' +
                ", remote=" + remote +
                ", site=" + site +
                ", phone='" + phone + '\'' +
                ", return_site=" + return_site +
                ", return_location=" + return_location +
                ", return_address='" + return_address + '\'' +
                ", prices=" + prices +
                ", order_total_amount='" + order_total_amount + '\'' +
                ", take_fuel='" + take_fuel + '\'' +
                ", take_miles=" + take_miles +
                ", return_fuel='" + return_fuel + '\'' +
                ", return_miles=" + return_miles +
                ", take_time='" + take_time + '\'' +
                ", channel='" + channel + '\'' +
                ", marks=" + marks +
                ", share=" + share +
                ", is_car_rentable=" + is_car_rentable +
                ", miles_description='" + miles_description + '\'' +
                ", status_description='" + status_description + '\'' +
                ", status_name='" + status_name + '\'' +
                ", deposit=" + deposit +
                ", channel_name='" + channel_name + '\'' +
                ", transmission_name='" + transmission_name + '\'' +
                ", carriage='" + carriage + '\'' +
                ", displacement='" + displacement + '\'' +
                ", capacity=" + capacity +
                ", change_car=" + change_car +
                ", renew_enabled=" + renew_enabled +
                ", advance_return_enabled=" + advance_return_enabled +
                ", take_car_image=" + take_car_image +
                ", return_car_image=" + return_car_image +
                ", school_roll=" + school_roll +
                '}';
    }

    /**
     * The school_roll bean returned here is the stored instance itself, bound to the order it was
     * created from.
     */
    public SchoolRoll getSchool_roll() {
        return school_roll;
    }

    public void setSchool_roll(SchoolRoll school_roll) {
        this.school_roll = school_roll;
    }

    public CarImgAuthBean getTake_car_image() {
        return take_car_image;
    }

    public void setTake_car_image(CarImgAuthBean take_car_image) {
        this.take_car_image = take_car_image;
    }

    public CarImgAuthBean getReturn_car_image() {
        return return_car_image;
    }

    public void setReturn_car_image(CarImgAuthBean return_car_image) {
        this.return_car_image = return_car_image;
    }

    /**
     * renew_enabled and advance_return_enabled are plain ints with no range check, and read 0
     * until their setters are called.
     */
    public int getRenew_enabled() {
        return renew_enabled;
    }

    public void setRenew_enabled(int renew_enabled) {
        this.renew_enabled = renew_enabled;
    }

    public int getAdvance_return_enabled() {
        return advance_return_enabled;
    }

    public void setAdvance_return_enabled(int advance_return_enabled) {
        this.advance_return_enabled = advance_return_enabled;
    }

    public String getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(String car_type_id) {
        this.car_type_id = car_type_id;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public LngLatBean getLocation() {
        return location;
    }

    public void setLocation(LngLatBean location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public String getRenterid() {
        return renterid;
    }

    public void setRenterid(String renterid) {
        this.renterid = renterid;
    }

    public String getRenter_name() {
        return renter_name;
    }

    public void setRenter_name(String renter_name) {
        this.renter_name = renter_name;
    }

    /**
     * Returns the raw int code; the readable form lives separately in getStatus_name and
     * getStatus_description.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBasic_insurance() {
        return basic_insurance;
    }

    public void setBasic_insurance(int basic_insurance) {
        this.basic_insurance = basic_insurance;
    }

    public int getAdditional_insurance() {
        return additional_insurance;
    }

    public void setAdditional_insurance(int additional_insurance) {
        this.additional_insurance = additional_insurance;
    }

    public int getHour_insurance() {
        return hour_insurance;
    }

    public void setHour_insurance(int hour_insurance) {
        this.hour_insurance = hour_insurance;
    }

    /**
     * Returns the int amount as stored. It is not derived from prices, discount_amount or
     * order_total_amount.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(int discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(String submit_time) {
        this.submit_time = submit_time;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getAccept_time() {
        return accept_time;
    }

    public void setAccept_time(String accept_time) {
        this.accept_time = accept_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getBill_time() {
        return bill_time;
    }

    public void setBill_time(String bill_time) {
        this.bill_time = bill_time;
    }

    public String getAccept_bill_time() {
        return accept_bill_time;
    }

    public void setAccept_bill_time(String accept_bill_time) {
        this.accept_bill_time = accept_bill_time;
    }

    public String getOwner_mark_time() {
        return owner_mark_time;
    }

    public void setOwner_mark_time(String owner_mark_time) {
        this.owner_mark_time = owner_mark_time;
    }

    public String getRenter_mark_time() {
        return renter_mark_time;
    }

    public void setRenter_mark_time(String renter_mark_time) {
        this.renter_mark_time = renter_mark_time;
    }

    public int getSend_service() {
        return send_service;
    }

    public void setSend_service(int send_service) {
        this.send_service = send_service;
    }

    public int getReturn_service() {
        return return_service;
    }

    public void setReturn_service(int return_service) {
        this.return_service = return_service;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public BillResult getBill() {
        return bill;
    }

    public void setBill(BillResult bill) {
        this.bill = bill;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getBounds() {
        return bounds;
    }

    public void setBounds(String bounds) {
        this.bounds = bounds;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public Usage getUsage() {
        return usage;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }

    public Meal getPackages() {
        return packages;
    }

    public void setPackages(Meal packages) {
        this.packages = packages;
    }

    public MyActivity getActivity() {
        return activity;
    }

    public void setActivity(MyActivity activity) {
        this.activity = activity;
    }

    public String getHour_price() {
        return hour_price;
    }

    public void setHour_price(String hour_price) {
        this.hour_price = hour_price;
    }

    public String getDay_price() {
        return day_price;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public String getWeek_price() {
        return week_price;
    }

    public void setWeek_price(String week_price) {
        this.week_price = week_price;
    }

    public String getMonth_price() {
        return month_price;
    }

    public void setMonth_price(String month_price) {
        this.month_price = month_price;
    }

    public String getAvg_price() {
        return avg_price;
    }

    public void setAvg_price(String avg_price) {
        this.avg_price = avg_price;
    }

    public int getRemote() {
        return remote;
    }

    public void setRemote(int remote) {
        this.remote = remote;
    }

    public SiteBean getSite() {
        return site;
    }

    public void setSite(SiteBean site) {
        this.site = site;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public SiteBean getReturn_site() {
        return return_site;
    }

    public void setReturn_site(SiteBean return_site) {
        this.return_site = return_site;
    }

    public LngLatBean getReturn_location() {
        return return_location;
    }

    public void setReturn_location(LngLatBean return_location) {
        this.return_location = return_location;
    }

    public String getReturn_address() {
        return return_address;
    }

    public void setReturn_address(String return_address) {
        this.return_address = return_address;
    }

    /**
     * Returns the stored list itself, or null if setPrices was never called, so callers must check
     * for null before iterating.
     */
    public ArrayList<OtherBean> getPrices() {
        return prices;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to it show up through
     * getPrices.
     */
    public void setPrices(ArrayList<OtherBean> prices) {
        this.prices = prices;
    }

    public String getOrder_total_amount() {
        return order_total_amount;
    }

    public void setOrder_total_amount(String order_total_amount) {
        this.order_total_amount = order_total_amount;
    }

    public String getTake_fuel() {
        return take_fuel;
    }

    public void setTake_fuel(String take_fuel) {
        this.take_fuel = take_fuel;
    }

    /**
     * take_miles and return_miles are independent ints; this class never compares them or computes
     * the distance between them.
     */
    public int getTake_miles() {
        return take_miles;
    }

    public void setTake_miles(int take_miles) {
        this.take_miles = take_miles;
    }

    public String getReturn_fuel() {
        return return_fuel;
    }

    public void setReturn_fuel(String return_fuel) {
        this.return_fuel = return_fuel;
    }

    public int getReturn_miles() {
        return return_miles;
    }

    public void setReturn_miles(int return_miles) {
        this.return_miles = return_miles;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Returns the live list of marks, or null when none was set; an empty list and null are
     * different cases for callers.
     */
    public ArrayList<Mark> getMarks() {
        return marks;
    }

    public void setMarks(ArrayList<Mark> marks) {
        this.marks = marks;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    /**
     * Reads 1 by default because of the field initializer, unlike the other int getters, which
     * read 0.
     */
    public int getIs_car_rentable() {
        return is_car_rentable;
    }

    public void setIs_car_rentable(int is_car_rentable) {
        this.is_car_rentable = is_car_rentable;
    }

    public String getMiles_description() {
        return miles_description;
    }

    public void setMiles_description(String miles_description) {
        this.miles_description = miles_description;
    }

    public String getStatus_description() {
        return status_description;
    }

    public void setStatus_description(String status_description) {
        this.status_description = status_description;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    /**
     * Returns the stored deposit list unchanged, possibly null.
     */
    public List<DepositBean> getDeposit() {
        return deposit;
    }

    public void setDeposit(List<DepositBean> deposit) {
        this.deposit = deposit;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getTransmission_name() {
        return transmission_name;
    }

    public void setTransmission_name(String transmission_name) {
        this.transmission_name = transmission_name;
    }

    public String getCarriage() {
        return carriage;
    }

    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /**
     * change_car is a plain int with no range check, reading 0 until setChange_car is called.
     */
    public int getChange_car() {
        return change_car;
    }

    public void setChange_car(int change_car) {
        this.change_car = change_car;
    }
}
