/*
 * Response record describing connection settings: app type and version, a list of IP addresses,
 * separate HTTP and IM ports, a region, TLS file and password strings, and creation, start and end
 * times. Every value passes through unchanged. No method parses the times, validates the ports or
 * checks that the address list is non-empty.
 */
package com.fenrorex.asmack.entity.responseBean;

import java.util.List;

public class IPAddressResponse {

    private String apptype;
    private String appversion;
    /**
     * The times are kept as raw strings, and no parsing or start-before-end check is done here.
     */
    private String createTime;
    private String endTime;
    /**
     * Both ports are ints, so an unset port reads 0, which is not a usable destination port.
     */
    private int httpPort;
    private int imPort;
    private String imRegion;
    private String startTime;
    private String sys;
    /**
     * Carried as plain strings; nothing in this class loads the file or uses the password.
     */
    private String tlsFile;
    private String tlsPassword;
    private String unique;
    // ip地址列表
    private List<String> connectIp;

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getImPort() {
        return imPort;
    }

    public void setImPort(int imPort) {
        this.imPort = imPort;
    }

    public String getImRegion() {
        return imRegion;
    }

    public void setImRegion(String imRegion) {
        this.imRegion = imRegion;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public String getTlsFile() {
        return tlsFile;
    }

    public void setTlsFile(String tlsFile) {
        this.tlsFile = tlsFile;
    }

    public String getTlsPassword() {
        return tlsPassword;
    }

    public void setTlsPassword(String tlsPassword) {
        this.tlsPassword = tlsPassword;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public List<String> getConnectIp() {
        return connectIp;
    }

    public void setConnectIp(List<String> connectIp) {
        this.connectIp = connectIp;
    }
}
