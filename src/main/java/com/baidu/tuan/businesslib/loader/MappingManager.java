/*
 * Reads the asset file urlmapping.txt as UTF-8 JSON into a MappingSpec with Gson and keeps the
 * result as the in-memory page mapping. getMapping loads it on first use, and mergePages folds
 * extra PageSpec entries into that same cached spec, keeping one entry per host.
 */
package com.baidu.tuan.businesslib.loader;

import android.content.Context;

import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.businesslib.loader.bean.MappingSpec;
import com.baidu.tuan.businesslib.loader.bean.PageSpec;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MappingManager {
	private static final String TAG = MappingManager.class.getSimpleName();
	private final Context context;
	private MappingSpec spec;
	
	public MappingManager(Context context) {
		this.context = context;
	}
	
	/**
	 * The whole stream is gathered through a 1 KB buffer before decoding, so multi-byte characters
	 * split across reads decode whole. Returns null on IOException; Gson parse errors are not
	 * IOExceptions and propagate.
	 */
	protected MappingSpec loadMapping() {
		InputStream instream = null;
		ByteArrayOutputStream bytearray = null;
		try {
			instream = context.getResources().getAssets().open("urlmapping.txt");
			bytearray = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = instream.read(buffer)) != -1) {
				bytearray.write(buffer, 0, len);
			}
			
			byte[] filedata = bytearray.toByteArray();
			String content = new String(filedata, "UTF-8");
			return new Gson().fromJson(content, MappingSpec.class);
		}
		catch (IOException e) {
			LogUtil2.log(TAG, "read mapping failed", e);
		}
		finally {
			try {
				instream.close();
				bytearray.close();
			} catch (Exception e) {
				// streams may be null if opening failed
			}
		}
		return null;
	}
	
	/**
	 * Existing pages come first, then new ones; per host the highest version wins, and on a tie
	 * the earlier entry stays. Example: existing host a v1 plus new a v2 gives a v2. The resulting
	 * array order follows HashMap iteration.
	 */
	public void mergePages(List<PageSpec> pages) {
		if (getMapping() == null) {
			return;
		}
		
		List<PageSpec> allPages = new ArrayList<PageSpec>();
		allPages.addAll(Arrays.asList(spec.pages));
		allPages.addAll(pages);
		Map<String, PageSpec> pageMap = new HashMap<String, PageSpec>();
		for (PageSpec page : allPages) {
			if (pageMap.containsKey(page.host)) {
				if (pageMap.get(page.host).version < page.version) {
					pageMap.put(page.host, page);
				}
			}
			else {
				pageMap.put(page.host, page);
			}
		}
		spec.pages = pageMap.values().toArray(new PageSpec[pageMap.size()]);
	}
	
	public boolean hasPage(String host) {
		return getMapping().getPage(host) != null;
	}
	
	/**
	 * Only a non-null result is cached, so after a failed read each call tries the asset again.
	 */
	public MappingSpec getMapping() {
		if (spec == null) {
			spec = loadMapping();
		}
		return spec;
	}
}
