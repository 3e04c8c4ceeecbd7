/*
 * Plain data holder for a game role's details, with a getter and setter pair per field and no
 * checks or conversions between them. Values are set one at a time by the caller and read back
 * unchanged. Fields start at Java defaults (0 for numbers, null for strings) until a setter runs,
 * and toString prints them as they stand.
 */
package com.melsalia.mixsdk.model;

/**
 * 游戏角色数据（上报用）
 */
public class UserExtraData {
    /**
     * Kept as a bare int; no code here limits or interprets its values.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Level is held as text rather than a number, so any caller that compares or adds levels must
     * parse it itself.
     */
    private String roleLevel;
    private String roleLevelMTime;
    private int serverID;
    private String serverName;
    private int moneyNum;
    private int vipLevel;
    /**
     * A long with no unit fixed here; whatever scale the caller stores is returned as is.
     */
    private long createRoleTime;
    private int professionId;
    private String profession;
    /**
     * Free text, not an enum, so no set of allowed values is enforced.
     */
    private String gender;
    private int power;
    private int partyid;
    private String partyname;
    private int partyroleid;
    private String partyrolename;
    private String friend;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public long getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public int getProfessionId() {
        return professionId;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getPartyid() {
        return partyid;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public int getPartyroleid() {
        return partyroleid;
    }

    public void setPartyroleid(int partyroleid) {
        this.partyroleid = partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    /**
     * Returns the friend string exactly as passed to setFriend; nothing here parses it or checks
     * its format.
     */
    public String getFriendWithJson() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    @Override
    public String toString() {
        // Lists all nineteen fields in declaration order for logging; an unset string appears as
        // the word null and an unset number as 0.
        return "UserExtraData ["
                + "dataType=" + dataType
                + ", roleID=" + roleID
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", roleLevelMTime=" + roleLevelMTime
                + ", serverID=" + serverID
                + ", serverName=" + serverName
                + ", moneyNum=" + moneyNum
                + ", vipLevel=" + vipLevel
                + ", createRoleTime=" + createRoleTime
                + ", professionId=" + professionId
                + ", profession=" + profession
                + ", gender=" + gender
                + ", power=" + power
                + ", partyid=" + partyid
                + ", partyname=" + partyname
                + ", partyroleid=" + partyroleid
                + ", partyrolename=" + partyrolename
                + ", friend=" + friend + "]";
    }
}
