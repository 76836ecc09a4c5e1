/*
 * Static catalogue of every analytics event the screens report; each field is a single AutoEvent
 * created when the class loads and shared by all callers. The id string always equals the field
 * name, and the label is the Chinese text for the action. Fields are grouped by screen: home,
 * version list, more filters, compare, price details and price correction.
 */
package com.cydaza;

/**
 * 统计事件常量：事件 id 即常量名，标签为触发它的操作。
 */
public class Const {

	// 首页
	public static final AutoEvent valuation_area = new AutoEvent("valuation_area", "选择地区");
	/**
	 * The home group shares no single prefix: its ids start with valuation_, history_ or area_, so
	 * a search by prefix finds only part of it.
	 */
	public static final AutoEvent valuation_model = new AutoEvent("valuation_model", "行情价");
	public static final AutoEvent valuation_history = new AutoEvent("valuation_history", "查询历史");
	public static final AutoEvent history_clear = new AutoEvent("history_clear", "清空历史");
	public static final AutoEvent history_details = new AutoEvent("history_details", "历史车型详情");
	public static final AutoEvent history_delete = new AutoEvent("history_delete", "删除历史");
	public static final AutoEvent area_city = new AutoEvent("area_city", "选择省份城市");

	// 车款列表
	public static final AutoEvent version_details = new AutoEvent("version_details", "车款详情");
	public static final AutoEvent version_compare = new AutoEvent("version_compare", "车款对比");
	public static final AutoEvent version_add = new AutoEvent("version_add", "加入对比");
	public static final AutoEvent version_minus = new AutoEvent("version_minus", "取消对比");
	public static final AutoEvent version_navi = new AutoEvent("version_navi", "导航");
	/**
	 * Labels repeat across groups, for example 天窗 appears as version_sunroof and as more_sunroof,
	 * so only the id tells the two events apart in reports.
	 */
	public static final AutoEvent version_sunroof = new AutoEvent("version_sunroof", "天窗");
	/**
	 * 真皮座椅 likewise appears under version_seats and more_leatherseats; those ids differ in wording
	 * as well as in prefix.
	 */
	public static final AutoEvent version_seats = new AutoEvent("version_seats", "真皮座椅");
	public static final AutoEvent version_year = new AutoEvent("version_year", "全部年款");
	public static final AutoEvent version_more = new AutoEvent("version_more", "更多");

	// 更多筛选
	public static final AutoEvent more_close = new AutoEvent("more_close", "关闭筛选");
	/**
	 * This group holds one constant per filter option, each with the more_ prefix and its own
	 * label.
	 */
	public static final AutoEvent more_year = new AutoEvent("more_year", "年款");
	public static final AutoEvent more_produced = new AutoEvent("more_produced", "出厂日期");
	public static final AutoEvent more_displacement = new AutoEvent("more_displacement", "排量");
	public static final AutoEvent more_geartype = new AutoEvent("more_geartype", "排挡");
	public static final AutoEvent more_navi = new AutoEvent("more_navi", "导航");
	public static final AutoEvent more_radar = new AutoEvent("more_radar", "雷达");
	public static final AutoEvent more_heatedseats = new AutoEvent("more_heatedseats", "电加热座椅");
	public static final AutoEvent more_CCS = new AutoEvent("more_CCS", "巡航");
	public static final AutoEvent more_mediasystem = new AutoEvent("more_mediasystem", "影音系统");
	public static final AutoEvent more_aircondition = new AutoEvent("more_aircondition", "空调");
	public static final AutoEvent more_powerseats = new AutoEvent("more_powerseats", "电动座椅");
	public static final AutoEvent more_leatherseats = new AutoEvent("more_leatherseats", "真皮座椅");
	public static final AutoEvent more_sunroof = new AutoEvent("more_sunroof", "天窗");
	public static final AutoEvent more_key = new AutoEvent("more_key", "钥匙");
	public static final AutoEvent more_clear = new AutoEvent("more_clear", "清空");
	public static final AutoEvent more_confirm = new AutoEvent("more_confirm", "确定");

	// 对比
	public static final AutoEvent compare_vertical = new AutoEvent("compare_vertical", "上下滑动");
	/**
	 * compare_hide and compare_show are separate events rather than one event carrying a state, so
	 * each direction of the toggle is counted on its own.
	 */
	public static final AutoEvent compare_hide = new AutoEvent("compare_hide", "隐藏相同项");
	public static final AutoEvent compare_show = new AutoEvent("compare_show", "显示相同项");

	// 价格详情
	public static final AutoEvent details_market = new AutoEvent("details_market", "行情");
	/**
	 * The label, not the wording of the id, says which control fires the event: details_picture is
	 * labelled 上牌日期 and details_company is labelled 颜色.
	 */
	public static final AutoEvent details_specifications = new AutoEvent("details_specifications", "配置");
	public static final AutoEvent details_onsale = new AutoEvent("details_onsale", "在售");
	public static final AutoEvent details_sold = new AutoEvent("details_sold", "成交");
	public static final AutoEvent details_picture = new AutoEvent("details_picture", "上牌日期");
	public static final AutoEvent details_company = new AutoEvent("details_company", "颜色");
	public static final AutoEvent details_area = new AutoEvent("details_area", "城市");
	public static final AutoEvent details_correct = new AutoEvent("details_correct", "纠价");
	public static final AutoEvent details_mileage = new AutoEvent("details_mileage", "里程");

	// 纠价
	public static final AutoEvent correct_mileage = new AutoEvent("correct_mileage", "里程");
	/**
	 * The correction group repeats labels from the details group (里程, 上牌日期, 颜色); only the correct_
	 * prefix separates a correction action from a details action.
	 */
	public static final AutoEvent correct_price = new AutoEvent("correct_price", "价格");
	public static final AutoEvent correct_date = new AutoEvent("correct_date", "上牌日期");
	public static final AutoEvent correct_colour = new AutoEvent("correct_colour", "颜色");
	public static final AutoEvent correct_submit = new AutoEvent("correct_submit", "提交");
}
