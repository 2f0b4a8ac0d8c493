/*
 * Reads component descriptions from the configuration service and serves lookups over them without
 * storing anything. getAllComps() prefers the server's "comps" array and falls back to the locally
 * kept string. getComp() scans that list for an ID, and each *Safe variant calls its counterpart,
 * returning null on any exception. The save and remove methods return false.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.CompRepo;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.config.CompConfigService;

import java.util.Iterator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import org.json.JSONException;

public class ServerCompRepo implements CompRepo {

	private CompConfigService configService;

	public ServerCompRepo(CompConfigService configService) {
		this.configService = configService;
	}

	@Override
	public boolean saveComp(Component comp) {
		return false;
	}

	@Override
	public boolean saveCompSafe(Component comp) {
		return false;
	}

	@Override
	public List<Component> getAllComps() throws CompConvertException {
		List<Component> components = null;
		do {
			// Server data, as a Gson array, wins over the local copy; the local string is parsed
			// only when this is null.
			final JsonArray jaZipExtras = this.configService.getJsonArray("comps");
			if (null == jaZipExtras) {
				// 服务端的组件配置为空时, 使用本地保存的配置
				final String comps = this.configService.getLocalString("comps");
				// With neither source available the call fails instead of returning an empty list.
				if (TextUtils.isEmpty(comps)) {
					throw new CompConvertException("comp's config from server is not empty!");
				}
				
				try {
					components = CompUtils.parseToComponentList(comps);
				} catch (JSONException e) {
					throw new CompConvertException(e);
				}
				break;
			}
			
			try {
				components = CompUtils.parseToComponentList(jaZipExtras);
			} catch (JsonParseException e) {
				throw new CompConvertException(e);
			}
		} while (false);
		
		return components;
	}

	@Override
	public List<Component> getAllCompsSafe() {
		List<Component> components = null;
		
		try {
			components = this.getAllComps();
		} catch (Exception e) {
			;
		}
		
		return components;
	}

	@Override
	public Component getComp(String id) throws CompConvertException {
		Component component = null;
		
		do {
			if (TextUtils.isEmpty(id)) {
				break;
			}
			
			// The list is rebuilt from configuration on every lookup, and the first component
			// whose ID equals id is returned; null when id is empty or nothing matches.
			final List<Component> components = this.getAllComps();
			if (null == components) {
				break;
			}
			
			final Iterator<Component> iterator = components.iterator();
			while (iterator.hasNext()) {
				final Component c = iterator.next();
				if (id.equals(c.getID())) {
					component = c;
					break;
				}
			}
		} while (false);

		return component;
	}

	@Override
	public Component getCompSafe(String id) {
		Component component = null;
		
		try {
			component = this.getComp(id);
		} catch (Exception e) {
			;
		}

		return component;
	}

	@Override
	public boolean removeComp(String compId) {
		return false;
	}

	@Override
	public boolean removeAllComps() {
		return false;
	}

}
