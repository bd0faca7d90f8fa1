/* Stand-in for the sxk backend: the endpoints, by the last segment of the request path. */
package sxkserver;

import com.bravanor.sxk.pay.MD5Util;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Api {

	private static final String DAY = "yyyy-MM-dd";
	private static final String MINUTE = "yyyy-MM-dd HH:mm";

	static Object call(SxkServer s, String name, Map<String, String> p) throws Exception {
		switch (name) {
		// members
		case "login": {
			Map<String, Object> m = s.find("members", "phone", p.get("phone"));
			if (m == null) {
				return SxkServer.fail("用户不存在");
			}
			if (!String.valueOf(m.get("password")).equals(p.get("password"))) {
				return SxkServer.fail("密码错误");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>(m);
			data.remove("password");
			// the member's park is the one of the latest parking
			Map<String, Object> parking = parking(s, (String) m.get("id"));
			data.put("parkName", parking == null ? "" : parking.get("parkName"));
			return SxkServer.ok("登录成功", data);
		}
		case "register": {
			if (s.find("members", "phone", p.get("phone")) != null) {
				return SxkServer.fail("该手机号已注册");
			}
			Map<String, Object> m = s.add("members");
			m.put("phone", p.get("phone"));
			m.put("password", p.get("password"));
			m.put("nickname", p.get("phone"));
			m.put("balance", 0.0);
			m.put("couponCount", "0");
			return SxkServer.ok("注册成功", null);
		}
		case "forgetPwd": {
			Map<String, Object> m = s.find("members", "phone", p.get("phone"));
			if (m == null) {
				return SxkServer.fail("用户不存在");
			}
			m.put("password", p.get("password"));
			return SxkServer.ok("密码已重设", null);
		}
		// parks
		case "parkList":
		case "parkElecList":
		case "parkJointList": {
			List<Map<String, Object>> parks = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> park : s.table("parks")) {
				if (name.equals("parkElecList") && num(park, "parkelec") != 1
						|| name.equals("parkJointList") && num(park, "status") != Double.parseDouble(p.get("status"))) {
					continue;
				}
				parks.add(withDistance(park, p));
			}
			parks.sort(Comparator.comparingDouble(park -> num(park, "distance")));
			int size = Integer.parseInt(p.get("pageSize"));
			return SxkServer.ok("", parks.subList(0, Math.min(size, parks.size())));
		}
		case "companyParkInfo": {
			Map<String, Object> park = s.find("parks", "id", p.get("parkId"));
			return park == null ? SxkServer.fail("车场不存在") : SxkServer.ok("", withDistance(park, p));
		}
		case "CompanyParkList": {
			List<Map<String, Object>> parks = new ArrayList<Map<String, Object>>();
			String content = p.get("content");
			for (Map<String, Object> park : s.table("parks")) {
				if (String.valueOf(park.get("park_name")).contains(content) || String.valueOf(park.get("address")).contains(content)) {
					parks.add(p.containsKey("positionX") ? withDistance(park, p) : park);
				}
			}
			return SxkServer.ok("", parks);
		}
		case "collectPark": {
			if (collect(s, p) != null) {
				return SxkServer.fail("已收藏");
			}
			Map<String, Object> c = s.add("collects");
			c.put("memberId", p.get("memberId"));
			c.put("parkId", p.get("parkId"));
			return SxkServer.ok("收藏成功", null);
		}
		case "doIsCollect":
			return collect(s, p) == null ? SxkServer.fail("停车场未被收藏") : SxkServer.ok("已收藏", null);
		case "doDeletCollect": {
			Map<String, Object> c = collect(s, p);
			if (c == null) {
				return SxkServer.fail("停车场未被收藏");
			}
			s.table("collects").remove(c);
			return SxkServer.ok("已取消收藏", null);
		}
		case "collectList": {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : s.where("collects", "memberId", p.get("memberId"))) {
				Map<String, Object> park = withDistance(s.find("parks", "id", c.get("parkId")), p);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("parkName", park.get("park_name"));
				row.put("address", park.get("address"));
				row.put("distance", String.valueOf(park.get("distance")));
				row.put("t_lon", String.valueOf(park.get("t_lon")));
				row.put("t_lat", String.valueOf(park.get("t_lat")));
				list.add(row);
			}
			return SxkServer.ok("", list);
		}
		// month cards
		case "monthCardList":
			return SxkServer.ok("", s.where("monthCards", "memberId", p.get("memberId")));
		case "applyMonthCard": {
			Map<String, Object> park = p.containsKey("parkId") ? s.find("parks", "id", p.get("parkId"))
					: s.find("parks", "park_name", p.get("parkName"));
			if (park == null) {
				return SxkServer.fail("车场不存在");
			}
			// the park accepts the application at once: an order for one month and a message carrying it
			Map<String, Object> order = s.add("monthOrders");
			order.put("orderNo", "M" + System.currentTimeMillis());
			order.put("memberId", p.get("memberId"));
			order.put("carcode", p.get("carPlate"));
			order.put("phone", p.get("phone"));
			order.put("person", p.get("phone"));
			order.put("parkid", park.get("id"));
			order.put("applymonth", "1");
			order.put("applyprice", money(num(park, "month_fee")));
			order.put("allprice", money(num(park, "month_fee")));
			order.put("startTime", format(DAY, System.currentTimeMillis()));
			order.put("endTime", plusMonths(format(DAY, System.currentTimeMillis()), 1));
			order.put("manager", "车场管理员");
			Map<String, Object> parkOf = new LinkedHashMap<String, Object>();
			parkOf.put("id", park.get("id"));
			parkOf.put("parkName", park.get("park_name"));
			parkOf.put("address", park.get("address"));
			order.put("park", parkOf);
			message(s, p.get("phone"), "月卡申请已通过", park.get("park_name") + "的月卡申请已通过，请支付", order.get("orderNo"));
			return SxkServer.ok("申请已提交", null);
		}
		// reservations
		case "doGetIsAppointment":
			for (Map<String, Object> a : s.where("appointments", "member_id", p.get("memberId"))) {
				if (a.get("park_id").equals(p.get("parkId"))) {
					return SxkServer.ok("已预约", null);
				}
			}
			return SxkServer.fail("未预约该车场");
		case "doGetAppointmentDetails": {
			Map<String, Object> a = s.find("appointments", "id", p.get("appointId"));
			return a == null ? SxkServer.fail("预约不存在") : SxkServer.ok("", a);
		}
		case "doGetParkFee_Yu_Ji": {
			Map<String, Object> park = s.find("parks", "id", p.get("parkId"));
			long minutes = (parse(MINUTE, p.get("outTime")) - parse(MINUTE, p.get("inTime"))) / 60000;
			if (park == null || minutes <= 0) {
				return SxkServer.fail("时间不正确");
			}
			return SxkServer.ok("", money(hours(minutes) * num(park, "price")));
		}
		case "doGetDataList": {
			// type 0: reservations not yet over, 1: past ones
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : s.where("appointments", "member_id", p.get("memberId"))) {
				boolean past = parse(MINUTE, (String) a.get("end_time")) < System.currentTimeMillis();
				if (past == "1".equals(p.get("type"))) {
					list.add(a);
				}
			}
			return SxkServer.ok("", page(list, p));
		}
		// coupons and payments
		case "couponList":
			return SxkServer.ok("", s.where("coupons", "memberId", p.get("memberId")));
		case "recharge": {
			double money = Double.parseDouble(p.get("money"));
			if (money <= 0) {
				return SxkServer.fail("金额不正确");
			}
			Map<String, Object> m = s.find("members", "id", p.get("memberId"));
			m.put("balance", num(m, "balance") + money);
			record(s, p.get("memberId"), 0, "chargePay", money, null);
			return SxkServer.ok("充值成功", money(num(m, "balance")));
		}
		case "stopRecordList": {
			// the member's parkings, in the older {code, msg: [rows]} form that StopRecordModel reads
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> parking : parkings(s, p.get("memberId"))) {
				Map<String, Object> park = withDistance(s.find("parks", "id", parking.get("parkId")), p);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", parking.get("id"));
				row.put("parkName", parking.get("parkName"));
				row.put("inTime", format(MINUTE, (long) num(parking, "inTime")));
				row.put("actualPay", money(num(parking, "paid")));
				row.put("distance", String.valueOf(park.get("distance")));
				row.put("positionX", park.get("t_lon"));
				row.put("positionY", park.get("t_lat"));
				rows.add(row);
			}
			Map<String, Object> reply = SxkServer.ok("", null);
			reply.put("code", 200);
			reply.put("msg", rows);
			return reply;
		}
		case "getParkFee": {
			Map<String, Object> parking = parking(s, p.get("memberId"));
			if (parking == null) {
				return SxkServer.fail("暂无停车记录");
			}
			Map<String, Object> fee = new LinkedHashMap<String, Object>();
			fee.put("parkInOutId", parking.get("id"));
			fee.put("parkName", parking.get("parkName"));
			fee.put("inTime", parking.get("inTime"));
			fee.put("payTime", parking.get("payTime"));
			fee.put("parkFee", parkFee(s, parking));
			fee.put("timeOutFee", outFee(s, parking));
			return SxkServer.ok("", fee);
		}
		case "payParkFee":
		case "payOutFee": {
			Map<String, Object> parking = s.find("parkings", "id", p.get("parkInOutId"));
			double fee = name.equals("payParkFee") ? parkFee(s, parking) : outFee(s, parking);
			Object paid = pay(s, p, fee);
			if (paid != null) {
				return paid;
			}
			parking.put("payTime", (double) System.currentTimeMillis());
			parking.put("paid", num(parking, "paid") + fee);
			record(s, p.get("memberId"), 2, "payFee", fee, parking.get("parkName"));
			return SxkServer.ok("缴费成功", balance(s, p));
		}
		case "monthPay": {
			Map<String, Object> card = s.find("monthCards", "id", p.get("cardId"));
			int months = Integer.parseInt(p.get("months"));
			if (months <= 0) {
				return SxkServer.fail("请输入续费月数");
			}
			Object paid = pay(s, p, months * num(card, "monthFee"));
			if (paid != null) {
				return paid;
			}
			card.put("endTime", plusMonths((String) card.get("endTime"), months));
			record(s, p.get("memberId"), 1, "monthCarPay", months * num(card, "monthFee"), card.get("parkName"));
			return SxkServer.ok("续费成功", balance(s, p));
		}
		case "payMonthCardOrder": {
			Map<String, Object> order = s.find("monthOrders", "orderNo", p.get("orderNo"));
			if (order == null || order.containsKey("paid")) {
				return SxkServer.fail("订单不存在或已支付");
			}
			Object paid = pay(s, p, Double.parseDouble((String) order.get("allprice")));
			if (paid != null) {
				return paid;
			}
			order.put("paid", true);
			Map<String, Object> card = s.add("monthCards");
			card.put("memberId", order.get("memberId"));
			card.put("parkId", order.get("parkid"));
			card.put("parkName", ((Map<?, ?>) order.get("park")).get("parkName"));
			card.put("carPlate", order.get("carcode"));
			card.put("startTime", order.get("startTime"));
			card.put("endTime", order.get("endTime"));
			card.put("monthFee", Double.parseDouble((String) order.get("applyprice")));
			record(s, p.get("memberId"), 1, "monthCarPay", num(card, "monthFee"), card.get("parkName"));
			return SxkServer.ok("月卡已开通", balance(s, p));
		}
		case "orderquery": {
			// WeChat Pay's order query, answered from the WeChat stand-in's record of paid orders
			Matcher no = Pattern.compile("<out_trade_no>(.*?)</out_trade_no>").matcher(p.get(""));
			// This reply carries only trade_state SUCCESS or NOTPAY, with no sign field, and the
			// request's sign is never checked. WeChat Pay's order query checks the request's sign,
			// signs its reply, and can report other states such as CLOSED or USERPAYING.
			String state = no.find() && WXAPIFactory.isPaid(no.group(1)) ? "SUCCESS" : "NOTPAY";
			return "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><trade_state>" + state
					+ "</trade_state></xml>";
		}
		// car wash
		case "isWork": {
			Map<String, Object> device = s.find("washDevices", "id", p.get("devid"));
			if (device == null) {
				return SxkServer.fail("设备不存在");
			}
			return Boolean.TRUE.equals(device.get("busy")) ? SxkServer.fail("设备使用中") : SxkServer.ok("", device.get("parkName"));
		}
		case "submitWashCarOrder": {
			Map<String, Object> device = s.find("washDevices", "id", p.get("deviceNo"));
			if (device == null || Boolean.TRUE.equals(device.get("busy"))) {
				return SxkServer.fail(device == null ? "设备不存在" : "设备使用中");
			}
			double fee = Integer.parseInt(p.get("orderFee")) / 100.0;
			if ("5".equals(p.get("payType"))) {
				Map<String, Object> m = s.find("members", "id", p.get("memberId"));
				if (num(m, "balance") < fee) {
					return SxkServer.fail("余额不足");
				}
				m.put("balance", num(m, "balance") - fee);
			} else if (!signed(p)) {
				return SxkServer.fail("签名错误");
			}
			device.put("busy", true);
			Map<String, Object> order = s.add("washOrders");
			order.putAll(p);
			return SxkServer.ok("支付成功", "5".equals(p.get("payType")) ? balance(s, p) : null);
		}
		// cars
		case "addCar": {
			String plate = p.get("addr") + p.get("plateNo");
			Map<String, Object> car = s.find("cars", "car_plate", plate);
			if (car != null && !p.get("memberId").equals(car.get("memberId"))) {
				return SxkServer.fail("该车牌已被绑定");
			}
			if (car == null) {
				car = s.add("cars");
				car.put("car_plate", plate);
				car.put("status", 0);
			}
			car.put("memberId", p.get("memberId"));
			car.put("phone", p.get("phone"));
			s.find("members", "id", p.get("memberId")).put("carPlate", plate);
			return SxkServer.ok("绑定成功", car.get("id"));
		}
		case "carInfo": {
			Map<String, Object> car = s.find("cars", "car_plate", p.get("carPlate"));
			return car == null ? SxkServer.fail("该车牌未绑定") : SxkServer.ok("", car);
		}
		case "updateCarInfo": {
			Map<String, Object> car = s.find("cars", "car_plate", p.get("carPlate"));
			if (car == null) {
				return SxkServer.fail("该车牌未绑定");
			}
			car.put("car_brand", p.get("carBrand"));
			car.put("car_size", p.get("carSize"));
			car.put("car_color", p.get("carColor"));
			return SxkServer.ok("资料修改成功", null);
		}
		case "doGetPhoneNumber":
		case "phoneBycarPlate": {
			Map<String, Object> car = s.find("cars", "car_plate", p.get("carPlate"));
			return car == null ? SxkServer.fail("该车牌未绑定") : SxkServer.ok("", car.get("phone"));
		}
		case "pushInfo":
			if (s.find("members", "phone", p.get("alias")) == null) {
				return SxkServer.fail("车主不存在");
			}
			message(s, p.get("alias"), "爱车便签：" + p.get("nickName"), p.get("content"), "");
			return SxkServer.ok("发送成功", null);
		case "carAuthentication": {
			Map<String, Object> car = s.find("cars", "car_plate", p.get("carPlate"));
			if (car == null) {
				return SxkServer.fail("该车牌未绑定");
			}
			Map<String, Object> images = new LinkedHashMap<String, Object>();
			images.put("carImg", s.store("car_" + car.get("id"), p.get("carImg")));
			images.put("runlicense", s.store("run_" + car.get("id"), p.get("runlicense")));
			images.put("driverImg", s.store("driver_" + car.get("id"), p.get("Drivinglicense")));
			car.put("authentication_id", car.get("id"));
			return SxkServer.ok("认证信息已提交", images);
		}
		case "tMember_validateName.action": {
			Map<String, Object> m = s.find("members", "id", p.get("id"));
			if (m == null || p.get("idCard") == null || !p.get("idCard").matches("\\d{17}[\\dXx]")) {
				return SxkServer.fail("身份证号不正确");
			}
			m.put("realname", p.get("realname"));
			m.put("idCard", p.get("idCard"));
			m.put("idCardImg", s.store("idcard_" + m.get("id"), p.get("idCardImg")));
			return SxkServer.ok("认证成功", null);
		}
		case "doGetCarLockStatus": {
			Map<String, Object> car = s.find("cars", "car_plate", p.get("carPlate"));
			return car == null ? SxkServer.fail("该车牌未绑定") : SxkServer.ok("", String.valueOf((int) num(car, "status")));
		}
		case "lockCar": {
			Map<String, Object> car = s.find("cars", "car_plate", p.get("carPlate"));
			if (car == null) {
				return SxkServer.fail("该车牌未绑定");
			}
			car.put("status", Integer.parseInt(p.get("status")));
			// a lock is answered with a non-200 status whose msg says it is locked
			return "1".equals(p.get("status")) ? SxkServer.fail("锁车成功") : SxkServer.ok("解锁成功", null);
		}
		// my account
		case "updateNickName":
			s.find("members", "id", p.get("memberId")).put("nickname", p.get("newNickName"));
			return SxkServer.ok("修改成功", null);
		case "addHeadImg": {
			Map<String, Object> m = s.find("members", "id", p.get("memberId"));
			m.put("headImg", s.store("head_" + m.get("id"), p.get("pic")));
			return SxkServer.ok("上传成功", m.get("headImg"));
		}
		case "changePwd": {
			Map<String, Object> m = s.find("members", "id", p.get("memberId"));
			if (!String.valueOf(m.get("password")).equals(p.get("oldPassword"))) {
				return SxkServer.fail("原密码错误");
			}
			m.put("password", p.get("newPassword"));
			return SxkServer.ok("密码修改成功", null);
		}
		case "recordList": {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : s.where("records", "memberId", p.get("memberId"))) {
				if ("3".equals(p.get("type")) || p.get("type").equals(String.valueOf((int) num(r, "type")))) {
					list.add(r);
				}
			}
			return SxkServer.ok("", list);
		}
		case "pushInfoList":
			return pageOrEnd(s.where("messages", "phone", p.get("phone")), p);
		case "getUploadParkList":
			return pageOrEnd(s.where("uploads", "member_id", p.get("memberId")), p);
		case "doGetMessageList":
			return SxkServer.ok("", s.where("messages", "phone", p.get("phone")));
		case "doGetUpLoadParkList":
			return SxkServer.ok("", page(s.where("uploads", "member_id", p.get("memberId")), p));
		case "doReadMessage": {
			Map<String, Object> msg = s.find("messages", "id", p.get("pushInfoId"));
			if (msg == null) {
				return SxkServer.fail("消息不存在");
			}
			msg.put("type", 1);
			return SxkServer.ok("已读", null);
		}
		case "getMonthCardOrder": {
			Map<String, Object> order = s.find("monthOrders", "orderNo", p.get("orderNo"));
			return order == null ? SxkServer.fail("无关联订单") : SxkServer.ok("", order);
		}
		case "doParkUpload": {
			// with an id, that upload is edited
			Map<String, Object> upload = p.containsKey("id") ? s.find("uploads", "id", p.get("id")) : s.add("uploads");
			if (upload == null) {
				return SxkServer.fail("车场不存在");
			}
			upload.put("member_id", p.get("memberId"));
			upload.put("park_name", p.get("parkName"));
			upload.put("type", Integer.parseInt(p.get("type")));
			upload.put("park_type", Integer.parseInt(p.get("parkType")));
			upload.put("amount_type", Integer.parseInt(p.get("amountType")));
			upload.put("city", p.get("city"));
			upload.put("area", p.get("area"));
			upload.put("address", p.get("address"));
			upload.put("park_img", s.store("park_" + upload.get("id"), p.get("pic")));
			upload.put("create_time", (double) System.currentTimeMillis());
			return SxkServer.ok("上传成功", null);
		}
		case "doGetPayAutoStatus":
			return SxkServer.ok("", Boolean.TRUE.equals(s.find("members", "id", p.get("memberId")).get("payAuto")) ? "1" : "0");
		case "doPayAuto": {
			Map<String, Object> m = s.find("members", "id", p.get("memberId"));
			if ("0".equals(p.get("type")) && !Boolean.TRUE.equals(m.get("payAuto"))) {
				return SxkServer.fail("未开启自动支付");
			}
			m.put("payAuto", "1".equals(p.get("type")));
			return SxkServer.ok("1".equals(p.get("type")) ? "已开启自动支付" : "已关闭自动支付", p.get("type"));
		}
		case "update":
			return SxkServer.ok("", s.table("appVersion").get(0));
		case "feedBack": {
			Map<String, Object> feedback = s.add("feedbacks");
			feedback.putAll(p);
			return SxkServer.ok("感谢您的反馈", null);
		}
		case "recordCar": {
			Map<String, Object> m = s.find("members", "id", p.get("memberId"));
			m.put("spaceNo", p.get("spaceNo"));
			m.put("spaceImg", p.get("pic") == null ? "" : s.store("space_" + m.get("id"), p.get("pic")));
			return SxkServer.ok("停车位置已记录", m.get("spaceImg"));
		}
		// the member's QR code
		case "getAuthCode": {
			Map<String, Object> m = s.find("members", "phone", p.get("phone"));
			if (m == null) {
				return SxkServer.fail("用户不存在");
			}
			String code = String.format("%016d", Math.abs(new java.util.Random().nextLong()) % 10000000000000000L);
			m.put("authCode" + p.get("type"), code);
			return SxkServer.ok("", code);
		}
		// EV charging
		case "getChargingPileDeviceInfo": {
			Map<String, Object> pile = pile(s, p.get("devId"));
			return pile == null ? SxkServer.fail("设备不存在") : SxkServer.ok("", pile);
		}
		case "chargeControl": {
			Map<String, Object> pile = pile(s, p.get("terminalAddr"));
			if (pile == null) {
				return SxkServer.fail("设备不存在");
			}
			Map<String, Object> m = s.find("members", "phone", p.get("phone"));
			if ("1".equals(p.get("type"))) {
				if (num(pile, "work_statu") == 1) {
					return SxkServer.fail("设备使用中");
				}
				double money = Double.parseDouble(p.get("money"));
				if (money <= 0 || num(m, "balance") < money) {
					return SxkServer.fail("余额不足");
				}
				pile.put("work_statu", 1);
				pile.put("phone", p.get("phone"));
				pile.put("money", money);
				pile.put("start", (double) System.currentTimeMillis());
				return SxkServer.ok("充电已启动", "00");
			}
			if (num(pile, "work_statu") != 1 || !p.get("phone").equals(pile.get("phone"))) {
				return SxkServer.fail("设备未在为您充电");
			}
			stopCharging(s, pile, "用户停止");
			return SxkServer.ok("充电已停止", money(num(m, "balance")));
		}
		case "getChargingResult": {
			Map<String, Object> pile = pile(s, p.get("devId"));
			boolean mine = pile != null && p.get("phone").equals(pile.get("phone"));
			return SxkServer.ok("", mine && num(pile, "work_statu") == 1 ? "00" : mine && "金额用完".equals(pile.get("reason")) ? "06" : "01");
		}
		case "getChargingOrder": {
			Map<String, Object> last = null;
			for (Map<String, Object> order : s.where("chargeOrders", "dev_id", p.get("devId"))) {
				if (order.get("phone").equals(p.get("phone"))) {
					last = order;
				}
			}
			return last == null ? SxkServer.fail("暂无充电账单") : SxkServer.ok("", last);
		}
		}
		return null;
	}

	/** charging minutes go by at the rate of the setting sxk.pile.minutesPerSecond (real time by default) */
	private static long chargeMinutes(Map<String, Object> pile) {
		double rate = Double.parseDouble(System.getProperty("sxk.pile.minutesPerSecond", String.valueOf(1 / 60.0)));
		return (long) ((System.currentTimeMillis() - num(pile, "start")) / 1000 * rate);
	}

	/** the pile as it reads now: energy from its power and the minutes charged, the bill from its price */
	private static Map<String, Object> pile(SxkServer s, String devId) {
		Map<String, Object> pile = s.find("piles", "id", devId);
		if (pile != null && num(pile, "work_statu") == 1) {
			long minutes = chargeMinutes(pile);
			double energy = num(pile, "volt") * num(pile, "curr") / 1000 * minutes / 60;
			pile.put("charge_min", minutes);
			pile.put("charge_energy", Math.round(energy * 100) / 100.0);
			pile.put("bill_money", Math.min(num(pile, "money"), Math.round(energy * num(pile, "price") * 100) / 100.0));
			if (pile.get("phone") != null && s.find("members", "phone", pile.get("phone")) != null
					&& num(pile, "bill_money") >= num(pile, "money")) {
				stopCharging(s, pile, "金额用完");
			}
		}
		return pile;
	}

	/** stops the pile, bills the member and keeps the order */
	private static void stopCharging(SxkServer s, Map<String, Object> pile, String reason) {
		Map<String, Object> m = s.find("members", "phone", pile.get("phone"));
		m.put("balance", num(m, "balance") - num(pile, "bill_money"));
		record(s, m.get("id"), 3, "monthCarPay", num(pile, "bill_money"), pile.get("dev_addr"));
		pile.put("work_statu", 0);
		pile.put("reason", reason);
		Map<String, Object> order = s.add("chargeOrders");
		order.put("dev_id", pile.get("dev_id"));
		order.put("dev_addr", pile.get("dev_addr"));
		order.put("phone", pile.get("phone"));
		order.put("charge_miniutes", pile.get("charge_min"));
		order.put("charge_total_energy", pile.get("charge_energy"));
		order.put("charge_energy", String.valueOf(pile.get("charge_energy")));
		order.put("bill_money", pile.get("bill_money"));
		order.put("stop_chg_reson", reason);
	}

	/** a park with its distance in km from positionX (longitude) / positionY (latitude) */
	private static Map<String, Object> withDistance(Map<String, Object> park, Map<String, String> p) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(park);
		double lon = Double.parseDouble(p.get("positionX")), lat = Double.parseDouble(p.get("positionY"));
		double dLat = Math.toRadians(num(park, "t_lat") - lat), dLon = Math.toRadians(num(park, "t_lon") - lon);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(num(park, "t_lat"))) * Math.pow(Math.sin(dLon / 2), 2);
		row.put("distance", Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 10) / 10.0);
		return row;
	}

	private static Map<String, Object> collect(SxkServer s, Map<String, String> p) {
		for (Map<String, Object> c : s.where("collects", "memberId", p.get("memberId"))) {
			if (c.get("parkId").equals(p.get("parkId"))) {
				return c;
			}
		}
		return null;
	}

	static void message(SxkServer s, String phone, String title, String content, Object accessories) {
		Map<String, Object> msg = s.add("messages");
		msg.put("phone", phone);
		msg.put("title", title);
		msg.put("content", content);
		msg.put("type", 0);
		msg.put("accessories", accessories);
		msg.put("create_time", (double) System.currentTimeMillis());
	}

	/** the member's parkings, the latest last; seeded ones count their minutes back from the start */
	private static List<Map<String, Object>> parkings(SxkServer s, String memberId) {
		List<Map<String, Object>> parkings = s.where("parkings", "memberId", memberId);
		for (Map<String, Object> parking : parkings) {
			if (!parking.containsKey("inTime")) {
				parking.put("inTime", (double) (System.currentTimeMillis() - (long) num(parking, "inMinutesAgo") * 60000));
			}
		}
		return parkings;
	}

	/** the member's latest parking */
	private static Map<String, Object> parking(SxkServer s, String memberId) {
		List<Map<String, Object>> parkings = parkings(s, memberId);
		return parkings.isEmpty() ? null : parkings.get(parkings.size() - 1);
	}

	/** hours charged: every hour begun */
	private static long hours(long minutes) {
		return (minutes + 59) / 60;
	}

	private static double parkFee(SxkServer s, Map<String, Object> parking) {
		if (num(parking, "payTime") > 0) {
			return 0;
		}
		long minutes = (System.currentTimeMillis() - (long) num(parking, "inTime")) / 60000;
		return hours(minutes) * num(s.find("parks", "id", parking.get("parkId")), "price");
	}

	/** after paying, 15 minutes to leave; then every hour begun is charged again */
	private static double outFee(SxkServer s, Map<String, Object> parking) {
		long over = (System.currentTimeMillis() - (long) num(parking, "payTime")) / 60000 - 15;
		if (num(parking, "payTime") == 0 || over <= 0) {
			return 0;
		}
		return hours(over) * num(s.find("parks", "id", parking.get("parkId")), "price");
	}

	/** payType 0 pays from the balance; null when paid, else the refusal */
	private static Object pay(SxkServer s, Map<String, String> p, double fee) {
		if (!"0".equals(p.get("payType"))) {
			return null;
		}
		Map<String, Object> m = s.find("members", "id", p.get("memberId"));
		if (num(m, "balance") < fee) {
			return SxkServer.fail("余额不足");
		}
		m.put("balance", num(m, "balance") - fee);
		return null;
	}

	private static String balance(SxkServer s, Map<String, String> p) {
		return money(num(s.find("members", "id", p.get("memberId")), "balance"));
	}

	/** the wash order's sign: AES of the MD5 of its fields, with the key agreed with the app */
	private static boolean signed(Map<String, String> p) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes("UTF-8"), "AES"),
				new IvParameterSpec("YOUR_AES_IV_16BY".getBytes("UTF-8")));
		String md5 = MD5Util.MD5Encode("deviceNo=" + p.get("deviceNo") + "&memberId=" + p.get("memberId") + "&orderFee="
				+ p.get("orderFee") + "&orderNo=" + p.get("orderNo") + "&payType=" + p.get("payType"), "UTF-8");
		String sign = p.get("sign");
		return sign != null && md5.equals(new String(cipher.doFinal(java.util.Base64.getDecoder().decode(sign)), "UTF-8"));
	}

	/** a row of the member's spending records, read as XiaoFeiData */
	private static void record(SxkServer s, Object memberId, int type, String field, double amount, Object parkName) {
		Map<String, Object> r = s.add("records");
		r.put("recordId", r.get("id"));
		r.put("memberId", memberId);
		r.put("type", type);
		r.put(field, amount);
		r.put("parkName", parkName);
		r.put("orderTime", (double) System.currentTimeMillis());
	}

	/** a page of the list, or the failure "无预约" past its end */
	private static Object pageOrEnd(List<Map<String, Object>> list, Map<String, String> p) {
		List<Map<String, Object>> page = page(list, p);
		return page.isEmpty() ? SxkServer.fail("无预约") : SxkServer.ok("", page);
	}

	private static List<Map<String, Object>> page(List<Map<String, Object>> list, Map<String, String> p) {
		int size = Integer.parseInt(p.get("pageSize")), from = (Integer.parseInt(p.get("pageNo")) - 1) * size;
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	static double num(Map<String, Object> row, String field) {
		Object v = row.get(field);
		return v instanceof Number ? ((Number) v).doubleValue() : v == null ? 0 : Double.parseDouble(v.toString());
	}

	static String money(double v) {
		return String.valueOf(Math.round(v * 100) / 100.0);
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	private static long parse(String pattern, String time) throws Exception {
		return new SimpleDateFormat(pattern).parse(time).getTime();
	}

	private static String plusMonths(String day, int months) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(parse(DAY, day));
		c.add(Calendar.MONTH, months);
		return format(DAY, c.getTimeInMillis());
	}
}
