/*
 * Collects a user's email, activation flag, certificate pictures, third-party account and the
 * zhima, maimai, xiaobai and upmp beans into one result object. Each field has plain accessors
 * with no checks.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.MaiMaiBean;
import com.valsatro.library.bean.Thirdparty;
import com.valsatro.library.bean.ZhiMa;
import com.valsatro.library.bean.UserPics;
import com.valsatro.monkeyking.bean.BaseResult;

/**
 * @Description 用户完整信息实体类，在认证信息页。
 */
public class UserAuthResult extends BaseResult {

	/**
	 * If instances go through Java serialization, this fixed id lets data written earlier read
	 * back after compatible changes; changing it makes such data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -5222501977771922623L;

	/** 邮箱 */
	private String email;

	/** 是否激活 */
	private int activate = -1;

	/** 用户认证信息图片组（认证状态，图片信息） */
	private UserPics certs;

	/** 第三方账户 */
	private Thirdparty thirdparty;

	/** 芝麻信用 */
	private ZhiMa zhima;

	private MaiMaiBean maimai;

	/** 小白认证 */
	private XiaoBaiResult xiaobai;

    /**
     * upmp is reached only through getPump and setPump, and toString labels it pump, so the
     * accessor and log names differ from the field name.
     */
    private UpmpBean upmp;

    public UpmpBean getPump() {
        return upmp;
    }

    public void setPump(UpmpBean upmp) {
        this.upmp = upmp;
    }

    /**
     * Nested beans print through their own toString. A never-set activate prints as activate=-1
     * because of its initializer.
     */
    @Override
	public String toString() {
		return "UserAuthResult{" +
				"email='" + email + '\'' +
				", activate=" + activate +
				", certs=" + certs +
				", thirdparty=" + thirdparty +
				", zhima=" + zhima +
				", maimai=" + maimai +
				", xiaobai=" + xiaobai +
				", pump=" + upmp +
				'}';
	}

	public XiaoBaiResult getXiaobai() {
		return xiaobai;
	}

	public void setXiaobai(XiaoBaiResult xiaobai) {
		this.xiaobai = xiaobai;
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

	public UserPics getCerts() {
		return certs;
	}

	public void setCerts(UserPics certs) {
		this.certs = certs;
	}

	public Thirdparty getThirdparty() {
		return thirdparty;
	}

	public void setThirdparty(Thirdparty thirdparty) {
		this.thirdparty = thirdparty;
	}

	public ZhiMa getZhima() {
		return zhima;
	}

	public void setZhima(ZhiMa zhima) {
		this.zhima = zhima;
	}

	public MaiMaiBean getMaimai() {
		return maimai;
	}

	public void setMaimai(MaiMaiBean maimai) {
		this.maimai = maimai;
	}

}
