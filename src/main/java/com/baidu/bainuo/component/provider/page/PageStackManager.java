/*
 * Keeps two parallel static stacks: the activities of the current hybrid container and the page id
 * (tag) of each one. setPageId pushes a tagged entry or renames the top one, insertMiddlePage
 * pushes an untagged entry, destroy pops only when the given activity is on top, and popToTag
 * finishes and pops activities until the wanted tag is on top. Every push and pop changes both
 * stacks together, so the same index in each describes one page. Results are 0 or one of the
 * negative codes declared below.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.utils.LifecycleChecker;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * 纯静态类，负责维护当前业务容器的的开启和关闭页面
 *
 */
public class PageStackManager {
    public static final int HOST_NOT_COMPONENT = -2;
    public static final int HAS_NO_PAGE_TAG_SET_NOW = -3;
    public static final int ACTIVITY_ALREADY_IN_STACK = -4;
    public static final int SET_PAGE_ID_IS_EMPTY_OR_EXIST = -5;
    public static final int RECHANGE_ID = -6;
    public static final int ERROR_TAG_NOT_EXIST = -10;

    private static final String TAG = PageStackManager.class.getSimpleName();

    /**
     * Activities are held weakly, so an entry's get() may return null once the activity is
     * collected; the entry stays until it is popped.
     */
    private static Stack<WeakReference<Activity>> mStack = new Stack();
    private static Stack<String> tagStack = new Stack();

    // 清空栈
    public static void clear(){
        if(!mStack.empty()){
            mStack.clear();;
            tagStack.clear();
        }
    }

    // 销毁一个页面
    public static void destroy(Activity mContext){
        // Only the top entry can be removed; destroying an activity lower in the stack leaves its
        // entry in place.
        if (mStack.size() > 0 && mStack.peek().get() == mContext) {
            mStack.pop();
            tagStack.pop();
        }
    }

    // 判断是否出现在栈中
    private static boolean isExist(String tag){
        if (!tagStack.empty() && tagStack.search(tag) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    // 判断是否为栈顶
    public static boolean isTopActivity(Activity activity){
        if (!mStack.empty()){
            Activity activityInTop =mStack.peek().get();
            return activity == activityInTop;
        }else{
            return false;
        }
    }


    // 页面和tag入栈
    private static void push(String tag, Activity context) {
        mStack.push(new WeakReference<Activity>(context));
        tagStack.push(tag);
    }

    // 出栈直到指定tag位于栈顶
    public static int popToTag(String tag) {
        if( tag != null ) {
            // Example: with tags [A, null, B], popToTag("A") pops B and then the untagged page,
            // finishing each one still alive, and returns 0 with A on top; an unknown tag pops
            // nothing and returns -10.
            while (isExist(tag)) {
                if (tag.equals(tagStack.peek())){
                    return 0;
                }
                tagStack.pop();
                Activity mContext = mStack.pop().get();
                if(LifecycleChecker.checkLifecycle(mContext)){
                    mContext.finish();
                }
            }
            return ERROR_TAG_NOT_EXIST;
        }else{
            return ERROR_TAG_NOT_EXIST;
        }
    }

    /**
     * 在容器下添加中介页面
     */
	public static int insertMiddlePage(Activity activity,String name){
		// The name must be non-empty and must exist as a host; otherwise both stacks are emptied
		// and -2 is returned.
		if (!TextUtils.isEmpty(name) && DcpsAPI.isHostExist(name)) {
            if(tagStack.empty()){
                return HAS_NO_PAGE_TAG_SET_NOW; // 不可以在没有设置tag的情况下跳入二三级页面
            }
            if (mStack.size() > 0 && mStack.peek().get()==activity) {
               return ACTIVITY_ALREADY_IN_STACK; // 当前已经在栈顶
            } else {
               // Middle pages get a null tag, so popToTag can pop past them but never stops at
               // them.
               push(null,activity);
            }
        } else { // 宿主不是组件时清空栈
            clear();
            return HOST_NOT_COMPONENT;
        }
		return 0;
	}
    
    

    /**
     * 设置和修改 pageId
     */
    public static int setPageId(String pageId,Activity activity) {
     // Rejecting ids already on the stack keeps non-null tags unique, so popToTag has exactly one
     // entry to stop at.
     if(TextUtils.isEmpty(pageId)||isExist(pageId)){
            return SET_PAGE_ID_IS_EMPTY_OR_EXIST; // 设置空和以前出现过的id是无意义操作
        }else{
            if (mStack.size() > 0 && mStack.peek().get()==activity) {
                // If the top is an untagged middle page, this gives it a tag; -6 is returned even
                // though the id was applied.
                tagStack.setElementAt(pageId,tagStack.size()-1);
                return RECHANGE_ID; // 当前已经在栈顶，修改栈顶的pageId
             } else {
                push(pageId,activity);
            }
                
        }
                
      return 0;
    }


}
