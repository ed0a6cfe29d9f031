/*
 * Models the detail view of one portfolio trade record and fetches it. The top-level fields hold
 * order status, amounts, bank and product text, and three nested lists: processing steps, per-fund
 * child orders, and label/text pairs. request posts orderNo and type with the operation type, and
 * the reply is parsed as BaseRes<TradePortfolioRecordDetail> for the callback. Every value,
 * including flags and amounts, arrives as a String.
 */
package com.valnolor.wcf.finances.fundmao.record.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 查看记录
 * 
 */
public class TradePortfolioRecordDetail implements Serializable {

	private static final long serialVersionUID = -8259151670685246345L;

	/**
	 * 订单状态（只有apply 和 redeem才有） submit ：已提交paying ：结算中success ：成功failure ：失败initialize ：未开始
	 */
	public String orderStatus;

	/**
	 * 订单状态文案
	 */
	public String orderStatusTxt;

	/**
	 * true 可以撤单false不可以撤单空字段时不展示按钮
	 */
	public String isCancel;

	public String fee;

	/**
	 * 赎回成功金额
	 */
	public String redeemSuccessAmount;

	/**
	 * 银行名称
	 */
	public String bankName;

	/**
	 * 银行尾号
	 */
	public String bankNo;

	/**
	 * 金额
	 */
	public String amount;

	public String payType;

	/**
	 * 订单处理过程
	 */
	public List<Process> process;

	/**
	 * 下游的各个扣款信息
	 */
	public List<SubList> subList;

	/**
	 * 投资组合名称+订单编号
	 */
	public List<MainInfo> mainInfo;

	/**
	 * 产品名/ 货币组合名
	 */
	public String productName;

	/**
	 * 提示
	 */
	public String tip;

	/**
	 * 创建时间
	 */
	public String createTime;

	/**
	 * One step of the order's processing timeline; done is a string flag, not a boolean.
	 */
	public static class Process implements Serializable {

		private static final long serialVersionUID = 5403011125464847041L;

		/**
		 * 日期(mm.dd)
		 */
		public String time;

		/**
		 * 文案
		 */
		public String txt;

		/**
		 * 是否执行
		 */
		public String done;

	}

	/**
	 * One child order per fund. It pairs before and after values for both share and scale, so a
	 * view can show how each holding changed.
	 */
	public static class SubList implements Serializable {

		private static final long serialVersionUID = 2305399929345186654L;

		/**
		 * 基金代码
		 */
		public String fundCode;

		/**
		 * 申请份额
		 */
		public String applyShare;

		/**
		 * 占比变化之前
		 */
		public String scaleBefore;

		/**
		 * scaleAfter 占比变化之后
		 */
		public String scaleAfter;

		/**
		 * 基金名称（展示为产品名）
		 */
		public String fundName;

		/**
		 * 份额变化之前
		 */
		public String shareBefore;

		/**
		 * 份额变化之后
		 */
		public String shareAfter;

		/**
		 * 确认份额
		 */
		public String successShare;

		/**
		 * 申请订单金额
		 */
		public String applyAmount;

		/**
		 * 子订单号
		 */
		public String subOrderNo;

		/**
		 * 确认金额
		 */
		public String successAmount;

		/**
		 * 子订单状态 submit提交 paying 确认中 success 成功failure 失败
		 */
		public String orderStatus;

		/**
		 * 子订单状态文案
		 */
		public String orderStatusTxt;

		/**
		 * submit提交状态的文案
		 */
		public String tips;

		/**
		 * 交易日期
		 */
		public String transferDate;

	}

	/**
	 * A label and text pair; mainInfo holds several of these for the header lines.
	 */
	public static class MainInfo implements Serializable {

		private static final long serialVersionUID = 4625543486834255087L;

		/**
		 * 文案标签
		 */
		public String label;

		/**
		 * 文案金额
		 */
		public String txt;

	}

	/**
	 * 查看记录
	 * 
	 * @param type
	 *            apply 申购／redeem 赎回／create 迁入／tactics 调仓／tail 尾差／renew 续费；
	 *            申购，赎回查看记录传入orderNo
	 */
	public static void request(Downloads.DownloadCallback handler, String orderNo, String type, String flag, boolean showLoading) {
		// Unlike the record-list request, neither orderNo nor type is skipped when null; both keys
		// are always put into the map.
		Downloads networkClient = new Downloads(handler);
		HashMap<String, String> parms = NetworkClient.getInstance().createBaseParams();
		parms.put("orderNo", orderNo);
		parms.put("type", type);
		// The operation type is both a parameter and the post's operation argument.
		parms.put("operationType", RequestInfoPythia.TradePortfolioRecordDetail.getOperationType());
		networkClient.post(App.instance().getString(R.string.service_platform_pythia), RequestInfoPythia.TradePortfolioRecordDetail.getOperationType(), parms,
				new TypeToken<BaseRes<TradePortfolioRecordDetail>>() {
				}.getType(), flag, showLoading);
	}
}
