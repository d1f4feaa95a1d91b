/*
 * Gson fills these fields by name from the organization JSON, and the getters expose them
 * read-only. Any field the server leaves out reads as null. The names mostly match the form keys
 * of HttpApi.modifyOrganization, but level and city do not: saving takes levelId and cityId. Those
 * codes must therefore come from elsewhere, such as OrgLevel.getID or City.getID.
 */
package com.example.onlinestudy.model;

/**
 * An organization as the server sends it: the certificate type is a code, the level and city are names.
 */
public class Orgnazition {

    private String id;
    private String orgName;
    private String orgTitle;
    private String orgDesc;
    private String certificateType;
    private String certificateCode;
    private String certificatePic;
    private String orgPhonePic;
    private String logo;
    private String linkMan;
    private String tel;
    private String orgAddress;
    private String orgWeb;
    private String level;
    private String email;
    private String city;
    private String userNickName;

    public String getID() { return id; }
    public String getOrgName() { return orgName; }
    public String getOrgTitle() { return orgTitle; }
    public String getOrgDesc() { return orgDesc; }
    public String getCertificateType() { return certificateType; }
    public String getCertificateCode() { return certificateCode; }
    public String getCertificatePic() { return certificatePic; }
    public String getOrgPhonePic() { return orgPhonePic; }
    public String getLogo() { return logo; }
    public String getLinkMan() { return linkMan; }
    public String getTel() { return tel; }
    public String getOrgAddress() { return orgAddress; }
    public String getOrgWeb() { return orgWeb; }
    public String getLevel() { return level; }
    public String getEmail() { return email; }
    public String getCity() { return city; }
    public String getUserNickName() { return userNickName; }
}
