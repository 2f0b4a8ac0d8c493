/*
 * Describes a customer service account, built either from plain values or from a BlkCsr whose JSON
 * info string may carry an isRainbow flag.
 */
package com.baidu.newbridge.entity;

import com.baidu.blink.entity.BlkCsr;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.utils.StringUtils;

import org.json.JSONObject;

public class CsrEntity {

	public static final int OFFLINE = 3;

	public String id = "";
	/**
	 * Stays -1 unless the three-argument constructor supplies a status; OFFLINE is 3.
	 */
	public int status = -1;
	public String name = "";
	public int device = 0;
	public boolean isRainBow = false;
	public String info = ""; //blk拓展字段

	public CsrEntity() {

	}

	public CsrEntity(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public CsrEntity(String id, int state, String name) {
		this.id = id;
		this.status = state;
		this.name = name;
	}

	public CsrEntity(BlkCsr csr) {
		this.id = csr.getAccount().getUserName();
		this.name = csr.getNickname();
		this.device = csr.getDevice();
		this.info = csr.getInfo();
        if(JudgementUtil.isNotEmpty(info)){
            try {
                JSONObject jo = new JSONObject(info);
                if(jo.has("isRainbow")){
                    // Any nonzero isRainbow counts as true. A missing key leaves the flag false,
                    // and malformed JSON is printed and otherwise ignored.
                    isRainBow = jo.getInt("isRainbow") != 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	public String getName() {
		// Falls back to the id: for an id of "abc:xyz" it returns the text after the first colon,
		// "xyz"; an id with no colon is returned whole.
		if (StringUtils.hasContent(name)) {
			return name;
		} else if (this.id.contains(":")) {
			return id.substring(id.indexOf(':') + 1, id.length());
		}
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
