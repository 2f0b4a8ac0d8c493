/*
 * Models one page of store comments. res holds a CommentPage whose commentList entries carry the
 * deal, store, score, picture and reply data of each comment. Small helpers on Comment and
 * CommentReply turn the numeric dealType and status codes into display text, so callers never read
 * the codes directly.
 */
package com.baidu.tuan.business.newcomment.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * 点评列表
 */
public class CommentListResponse extends BaseResponse2 {

    public CommentPage res;

    public static class CommentPage extends PagedResponse {
        private static final long serialVersionUID = -6402008294720363539L;

        public Comment[] commentList;

        @Override
        public boolean hasNextPage() {
            // True when any of three checks holds: the server hasMore flag equals 1, totalPage
            // exceeds getStartIndex()+1, or totalCount exceeds (getStartIndex()+1)*pageSize. For
            // example, with getStartIndex() 1, pageSize 10 and totalCount 25, 25 > 20 gives
            // another page. All five values come from PagedResponse.
            return 1 == hasMore || totalPage > (getStartIndex() + 1) || totalCount > ((getStartIndex() + 1) * pageSize);
        }
    }

	public static class Comment implements KeepAttr, Serializable{

		private static final long serialVersionUID = -8888861801112244354L;

        public long createTime;//	long	创建时间
        public long dealId;
        public String dealName;//String	团购名称
        public int dealType;//  int 团购产品类型(1：团购，1001：储值卡，1006：到店付)
        public long commentId;
        public double score;
        public String content;
        public String nickname;//  用户昵称
        public long picNums; //	long	点评图片数目
        public String[] picUrl;
        public String[] picUrlBig;
        public long poiId;
        public long updateTime; //	long  上一次更新时间
        public String poiName;//	string	分店名称
        public int status; //		int 	点评的审核状态（0通过，1未通过）
        public double price;
        public CommentReply[] reply;
        public int canReply;

        /**
         * Only dealType 1 gets a price, built as "￥" plus String.valueOf(price): 9.9 gives "￥9.9"
         * and 10 gives "￥10.0". Every other type returns an empty string.
         */
        public String getPriceText() {
            String priceText = "";
            if (dealType == 1)
                priceText = "￥" + String.valueOf(price);
            return priceText;
        }

        /**
         * Type 1 gives the price followed by a space and the deal name. Types 1001 and 1006 give
         * fixed labels, and any other type gives an empty string.
         */
        public String getDealDescription() {
            //1:团购 ，1001：储值卡，1006：到店付
            String descrip = "";
            if (dealType == 1) {
                descrip = "￥" + String.valueOf(price) + " " + dealName;
            } else if (dealType == 1001) {
                descrip = "储值卡";
            } else if (dealType == 1006) {
                descrip = "到店付";
            }

            return descrip;
        }

        /**
         * Any status other than 0 is shown as failed, not only 1.
         */
        public String getAuditStatusText() {
            return status == 0 ? "审核通过" : "审核不通过";
        }
    }

    public static class CommentReply implements KeepAttr, Serializable {
        private static final long serialVersionUID = 4006256107474314054L;
        public long replyId;
        public long replyUid;//long  回复用户id
        public String content;//string  回复内容
        public int canModify; //是否能修改
        public int status;//回复的审核状态（0通过，1未通过）

        /**
         * As with comments, only 0 counts as success; every other status reads as failed.
         */
        public String getStatusText() {
            return status == 0 ? "回复成功" : "回复失败";
        }
    }
}
