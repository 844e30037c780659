/*
 * Collects a user's authentication state in one BaseResult: an email, an activation value,
 * document pictures, and nested results for third-party, ZhiMa, MaiMai, XiaoBai and bank-card
 * checks. Each nested object is null until set, so readers check it before use.
 */
package com.valsatro.library.bean;

import com.app.account.auth.UpmpBankCard;

public class UserAuthResult extends BaseResult {

    /**
     * Fixed so that serialized instances stay readable; changing it makes previously serialized
     * forms fail to load.
     */
    private static final long serialVersionUID = -5222501977771922623L;
	private String email;
	/**
	 * Starts at -1 rather than Java's default 0, so a value that was never set differs from an
	 * explicit 0.
	 */
	private int activate = -1;// 判断是否激活，
	private UserPics certs;
	private Thirdparty thirdparty;
	private ZhiMa zhima;
	private MaiMaiBean maimai;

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

    private XiaoBaiResult xiaobai;
    private UpmpBankCard upmp;

    /**
     * This accessor pair exposes the upmp field under the property name pump, the same label
     * toString prints.
     */
    public UpmpBankCard getPump() {
        return upmp;
    }

    public void setPump(UpmpBankCard upmp) {
        this.upmp = upmp;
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
