/*
 * An account record stored through Realm, holding balances, frozen and unsettled amounts, a status
 * code, yearly and daily income and spending totals, and the owner's user number. Every public
 * getter and setter calls the matching realmGet$ or realmSet$ method instead of the field, so a
 * Realm proxy subclass can redirect access to the database. On a plain instance, those methods
 * read and write the private fields directly. The money balances are float, while the income,
 * spending and settlement totals are int.
 */
package com.dalbetia.rkserverapi.model;

import io.realm.AccountDetailRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * 账户信息
 */
public class AccountDetail extends RealmObject implements AccountDetailRealmProxyInterface {
	/** id */
	private long id;
	/** 创建时间 */
	private String createTime;
	/** 修改时间 */
	private String modifyTime;
	/** 版本号 */
	private int version;
	/** 账户编号 */
	private String accountNo;
	/** 账户余额(金额包含虚拟余额) */
	private float balance;
	/** 未结算余额 */
	private float unbalance;
	/** 冻结金额 */
	private float securityMoney;
	/** 账户状态：01-正常；02-冻结；03-挂失；04-只进不出； 05-锁定04清除，即不进不出 */
	private String status;
	/** 本年累计收入 */
	private int totalIncome;
	/** 本年累计支出 */
	private int totalExpend;
	/** 本日累计收入 */
	private int todayIncome;
	/** 本日累计支出 */
	private int todayExpend;
	/** 账户类别 （美元账户、人民币账户） */
	private String accountType;
	/** 本年结算金额 */
	private int settAmount;
	/** 用户编号 */
	private String userNo;
	/**可消费金额*/
	private float unlockBalance;
	/**虚拟余额**/
	private float virtualBalance;

	/**
	 * A Realm proxy subclass also runs this constructor, and the check lets it inject its object
	 * context. A plain instance created with new skips the check and stays unmanaged.
	 */
	public AccountDetail() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * This reads through realmGet$id rather than the field, so on a managed instance the value
	 * comes from the proxy's override and not from the private field.
	 */
	public long getId() {
		return this.realmGet$id();
	}

	/**
	 * This uses the same routing as the getter. On a managed instance, Realm requires the write to
	 * happen inside a transaction.
	 */
	public void setId(long id) {
		this.realmSet$id(id);
	}

	public String getCreateTime() {
		return this.realmGet$createTime();
	}

	public void setCreateTime(String createTime) {
		this.realmSet$createTime(createTime);
	}

	public String getModifyTime() {
		return this.realmGet$modifyTime();
	}

	public void setModifyTime(String modifyTime) {
		this.realmSet$modifyTime(modifyTime);
	}

	/**
	 * The version is returned exactly as stored; nothing in this class changes it except this
	 * setter.
	 */
	public int getVersion() {
		return this.realmGet$version();
	}

	public void setVersion(int version) {
		this.realmSet$version(version);
	}

	public String getAccountNo() {
		return this.realmGet$accountNo();
	}

	public void setAccountNo(String accountNo) {
		this.realmSet$accountNo(accountNo);
	}

	/**
	 * The value is returned as stored. No amount here is derived from another, so balance,
	 * unlockBalance and virtualBalance stay consistent only through whoever sets them.
	 */
	public float getBalance() {
		return this.realmGet$balance();
	}

	public void setBalance(float balance) {
		this.realmSet$balance(balance);
	}

	public float getUnbalance() {
		return this.realmGet$unbalance();
	}

	public void setUnbalance(float unbalance) {
		this.realmSet$unbalance(unbalance);
	}

	public float getSecurityMoney() {
		return this.realmGet$securityMoney();
	}

	public void setSecurityMoney(float securityMoney) {
		this.realmSet$securityMoney(securityMoney);
	}

	/**
	 * This returns the raw status string. Nothing here checks it against the listed codes, so any
	 * string that was set is kept.
	 */
	public String getStatus() {
		return this.realmGet$status();
	}

	public void setStatus(String status) {
		this.realmSet$status(status);
	}

	/**
	 * The yearly and daily totals are int while the balances are float, so fractional amounts
	 * cannot be held in these fields.
	 */
	public int getTotalIncome() {
		return this.realmGet$totalIncome();
	}

	public void setTotalIncome(int totalIncome) {
		this.realmSet$totalIncome(totalIncome);
	}

	public int getTotalExpend() {
		return this.realmGet$totalExpend();
	}

	public void setTotalExpend(int totalExpend) {
		this.realmSet$totalExpend(totalExpend);
	}

	public int getTodayIncome() {
		return this.realmGet$todayIncome();
	}

	public void setTodayIncome(int todayIncome) {
		this.realmSet$todayIncome(todayIncome);
	}

	public int getTodayExpend() {
		return this.realmGet$todayExpend();
	}

	public void setTodayExpend(int todayExpend) {
		this.realmSet$todayExpend(todayExpend);
	}

	public String getAccountType() {
		return this.realmGet$accountType();
	}

	public void setAccountType(String accountType) {
		this.realmSet$accountType(accountType);
	}

	public int getSettAmount() {
		return this.realmGet$settAmount();
	}

	public void setSettAmount(int settAmount) {
		this.realmSet$settAmount(settAmount);
	}

	/**
	 * This holds only the owner's number as a string, not a user object.
	 */
	public String getUserNo() {
		return this.realmGet$userNo();
	}

	public void setUserNo(String userNo) {
		this.realmSet$userNo(userNo);
	}

	public float getUnlockBalance() {
		return this.realmGet$unlockBalance();
	}

	public void setUnlockBalance(float unlockBalance) {
		this.realmSet$unlockBalance(unlockBalance);
	}

	public float getVirtualBalance() {
		return this.realmGet$virtualBalance();
	}

	public void setVirtualBalance(float virtualBalance) {
		this.realmSet$virtualBalance(virtualBalance);
	}
	/**
	 * These realmGet$/realmSet$ pairs implement the proxy interface with direct field access. A
	 * managed proxy overrides them, so on such an instance these bodies are not what runs.
	 */
	@Override
	public long realmGet$id() {
		return id;
	}

	/**
	 * This is a direct field write with no check, and setId reaches it only on a plain instance.
	 */
	@Override
	public void realmSet$id(long id) {
		this.id = id;
	}

	@Override
	public String realmGet$createTime() {
		return createTime;
	}

	@Override
	public void realmSet$createTime(String createTime) {
		this.createTime = createTime;
	}

	@Override
	public String realmGet$modifyTime() {
		return modifyTime;
	}

	@Override
	public void realmSet$modifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	@Override
	public int realmGet$version() {
		return version;
	}

	@Override
	public void realmSet$version(int version) {
		this.version = version;
	}

	@Override
	public String realmGet$accountNo() {
		return accountNo;
	}

	@Override
	public void realmSet$accountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	@Override
	public float realmGet$balance() {
		return balance;
	}

	@Override
	public void realmSet$balance(float balance) {
		this.balance = balance;
	}

	@Override
	public float realmGet$unbalance() {
		return unbalance;
	}

	@Override
	public void realmSet$unbalance(float unbalance) {
		this.unbalance = unbalance;
	}

	@Override
	public float realmGet$securityMoney() {
		return securityMoney;
	}

	@Override
	public void realmSet$securityMoney(float securityMoney) {
		this.securityMoney = securityMoney;
	}

	@Override
	public String realmGet$status() {
		return status;
	}

	@Override
	public void realmSet$status(String status) {
		this.status = status;
	}

	@Override
	public int realmGet$totalIncome() {
		return totalIncome;
	}

	@Override
	public void realmSet$totalIncome(int totalIncome) {
		this.totalIncome = totalIncome;
	}

	@Override
	public int realmGet$totalExpend() {
		return totalExpend;
	}

	@Override
	public void realmSet$totalExpend(int totalExpend) {
		this.totalExpend = totalExpend;
	}

	@Override
	public int realmGet$todayIncome() {
		return todayIncome;
	}

	@Override
	public void realmSet$todayIncome(int todayIncome) {
		this.todayIncome = todayIncome;
	}

	@Override
	public int realmGet$todayExpend() {
		return todayExpend;
	}

	@Override
	public void realmSet$todayExpend(int todayExpend) {
		this.todayExpend = todayExpend;
	}

	@Override
	public String realmGet$accountType() {
		return accountType;
	}

	@Override
	public void realmSet$accountType(String accountType) {
		this.accountType = accountType;
	}

	@Override
	public int realmGet$settAmount() {
		return settAmount;
	}

	@Override
	public void realmSet$settAmount(int settAmount) {
		this.settAmount = settAmount;
	}

	@Override
	public String realmGet$userNo() {
		return userNo;
	}

	@Override
	public void realmSet$userNo(String userNo) {
		this.userNo = userNo;
	}

	@Override
	public float realmGet$unlockBalance() {
		return unlockBalance;
	}

	@Override
	public void realmSet$unlockBalance(float unlockBalance) {
		this.unlockBalance = unlockBalance;
	}

	@Override
	public float realmGet$virtualBalance() {
		return virtualBalance;
	}

	/**
	 * Like every realmSet$ here, this is a plain assignment. A new field needs its own pair, plus
	 * public accessors routed the same way, to behave like the others.
	 */
	@Override
	public void realmSet$virtualBalance(float virtualBalance) {
		this.virtualBalance = virtualBalance;
	}
}
