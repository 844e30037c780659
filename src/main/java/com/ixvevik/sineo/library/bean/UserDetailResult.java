/*
 * Gathers a user's identity and profile strings, int status and role codes, nested beans such as
 * AccountResult, UserPics, UserMessageBean, AuthBean and RemoteDepositBean, and lists of strings,
 * classifications, unread messages and Thirdparty entries into one mutable result. Each field has
 * one getter and one setter that read or write it directly, with no checks or conversions.
 * toString prints all of the fields. A nested bean's text comes from that bean's own toString, so
 * the depth of the output depends on those classes.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.ContactBean;
import com.valsatro.library.bean.DriverCardInfoBean;
import com.valsatro.library.bean.Thirdparty;
import com.valsatro.library.bean.ZhiMa;
import com.valsatro.library.bean.UserPics;
import com.valsatro.library.bean.ClassificationBean;
import com.valsatro.library.bean.ConservationCityBean;
import com.valsatro.monkeyking.bean.BaseResult;
import java.util.ArrayList;

/**
 * 用户详细信息
 */
public class UserDetailResult extends BaseResult {

	/**
	 * If instances go through Java serialization, this fixed id keeps data written earlier
	 * readable after compatible changes; changing it makes such data fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 336343435434610875L;

	/**
	 * uid is a String and id below is an int; they are separate fields with separate accessors,
	 * and nothing here ties one to the other.
	 */
	private String uid;
	private String token;
	private String name;

	private String id_card;

	/**
	 * An unset id reads 0, which a caller can't tell apart from an id that really is 0.
	 */
	private int id;
	private String driver_card;
	private String driver_card_back;
	/**
	 * user_auth_status, car_auth_status and role are raw ints with no range check, and each reads
	 * 0 when unset.
	 */
	private int user_auth_status;
	private int car_auth_status;
	private int role;
	private String rolename;
	private AccountResult account;
	/**
	 * more holds plain Strings and starts as null like the other lists. Its getter returns the
	 * stored list itself, so adding to that list changes this object.
	 */
	private ArrayList<String> more;
	private ArrayList<ClassificationBean> classifications;
	private ContactBean contact;
	private String email;
	/**
	 * Starts at -1 instead of the int default 0. Until setActivate runs, getActivate returns -1,
	 * so a caller can tell a value that was never set from an explicit 0.
	 */
	private int activate = -1;
	private UserPics pics;
	private ConservationCityBean city;
	private UserMessageBean message;

	private ZhiMa zhima;
	private AuthBean auth;

	/**
	 * birthday and create_time below are kept as Strings, so no date parsing or format check
	 * happens in this class.
	 */
	private String nickname;
	private String gender;
	private String birthday;
	/**
	 * headimg_url and photo_url are separate String fields stored exactly as given, with no check
	 * on their content.
	 */
	private String headimg_url;
	private String id_no;
	private String create_time;
	private ArrayList<UnreadMessagesBean> unread_messages;
	private String photo_url;
	/**
	 * This thirdparty is a list of Thirdparty, while UserAuthResult holds a single Thirdparty
	 * under the same name. Code that moves data between the two has to wrap the value or pick one
	 * entry.
	 */
	private ArrayList<Thirdparty> thirdparty;
	private DriverCardInfoBean driver_card_info;
	private RemoteDepositBean remote_deposit;

    /**
     * Prints fields in declaration order, with Strings quoted and ints not. A fresh instance
     * prints uid='null', id=0 and activate=-1, and a more list holding a and b prints more=[a, b].
     */
    @Override
	public String toString() {
		return "UserDetailResult{" +
				"uid='" + uid + '\'' +
				", token='" + token + '\'' +
				", name='" + name + '\'' +
				", id_card='" + id_card + '\'' +
				", id=" + id +
				", driver_card='" + driver_card + '\'' +
				", driver_card_back='" + driver_card_back + '\'' +
				", user_auth_status=" + user_auth_status +
				", car_auth_status=" + car_auth_status +
				", role=" + role +
				", rolename='" + rolename + '\'' +
				", account=" + account +
				", more=" + more +
				", classifications=" + classifications +
				", contact=" + contact +
				", email='" + email + '\'' +
				", activate=" + activate +
				", pics=" + pics +
				", city=" + city +
				", message=" + message +
				", zhima=" + zhima +
				", auth=" + auth +
				", nickname='" + nickname + '\'' +
				", gender='" + gender + '\'' +
				", birthday='" + birthday + '\'' +
				", headimg_url='" + headimg_url + '\'' +
				", id_no='" + id_no + '\'' +
				", create_time='" + create_time + '\'' +
				", unread_messages=" + unread_messages +
				", photo_url='" + photo_url + '\'' +
				", thirdparty=" + thirdparty +
				", driver_card_info=" + driver_card_info +
				", remote_deposit=" + remote_deposit +
				'}';
	}

	public DriverCardInfoBean getDriver_card_info() {
		return driver_card_info;
	}

	public void setDriver_card_info(DriverCardInfoBean driver_card_info) {
		this.driver_card_info = driver_card_info;
	}

	public RemoteDepositBean getRemote_deposit() {
		return remote_deposit;
	}

	public void setRemote_deposit(RemoteDepositBean remote_deposit) {
		this.remote_deposit = remote_deposit;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ArrayList<Thirdparty> getThirdparty() {
		return thirdparty;
	}

	public void setThirdparty (ArrayList<Thirdparty> thirdparty) {
		this.thirdparty = thirdparty;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getDriver_card() {
		return driver_card;
	}

	public void setDriver_card(String driver_card) {
		this.driver_card = driver_card;
	}

	public int getUser_auth_status() {
		return user_auth_status;
	}

	public void setUser_auth_status(int user_auth_status) {
		this.user_auth_status = user_auth_status;
	}

	public int getCar_auth_status() {
		return car_auth_status;
	}

	public void setCar_auth_status(int car_auth_status) {
		this.car_auth_status = car_auth_status;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public AccountResult getAccount() {
		return account;
	}

	public void setAccount(AccountResult account) {
		this.account = account;
	}

	public ArrayList<String> getMore() {
		return more;
	}

	public void setMore(ArrayList<String> more) {
		this.more = more;
	}

	public ArrayList<ClassificationBean> getClassifications() {
		return classifications;
	}

	public void setClassifications(ArrayList<ClassificationBean> classifications) {
		this.classifications = classifications;
	}

	public ContactBean getContact() {
		return contact;
	}

	public void setContact(ContactBean contact) {
		this.contact = contact;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getActivate() {
		return activate;
	}

	public void setActivate(int activate) {
		this.activate = activate;
	}

	public UserPics getPics() {
		return pics;
	}

	public void setPics(UserPics pics) {
		this.pics = pics;
	}

	public String getDriver_card_back() {
		return driver_card_back;
	}

	public void setDriver_card_back(String driver_card_back) {
		this.driver_card_back = driver_card_back;
	}
	public ConservationCityBean  getCity() {
		return this.city;
	}

	public void setCity(ConservationCityBean city) {
		this.city = city;
	}
	public UserMessageBean getMessage() {
		return message;
	}

	public void setMessage(UserMessageBean message) {
		this.message = message;
	}

	public ZhiMa getZhima() {
		return zhima;
	}

	public void setZhima(ZhiMa zhima) {
		this.zhima = zhima;
	}

	public AuthBean getAuth() {
		return auth;
	}

	public void setAuth(AuthBean auth) {
		this.auth = auth;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeadimg_url() {
		return headimg_url;
	}

	public void setHeadimg_url(String headimg_url) {
		this.headimg_url = headimg_url;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	/**
	 * Returns the stored list itself, which is null until setUnread_messages runs.
	 */
	public ArrayList<UnreadMessagesBean> getUnread_messages() {
		return unread_messages;
	}

	public void setUnread_messages(ArrayList<UnreadMessagesBean> unread_messages) {
		this.unread_messages = unread_messages;
	}
}
