// Stand-in for the Baidu face-login SDK (see ../APIService): the service's JSON answer to a register or
// verify request.
package com.baidu.aip.fl.model;

public class RegResult {

    private String jsonRes;

    public RegResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }

}
