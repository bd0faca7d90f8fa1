/* Stand-in for the sxk backend: the endpoints, by the last segment of the request path. */
package sxkserver;

import java.util.LinkedHashMap;
import java.util.Map;

class Api {

	static Map<String, Object> call(SxkServer s, String name, Map<String, String> p) {
		switch (name) {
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
			return SxkServer.ok("登录成功", data);
		}
		case "register": {
			if (s.find("members", "phone", p.get("phone")) != null) {
				return SxkServer.fail("该手机号已注册");
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", String.valueOf(s.table("members").size() + 1));
			m.put("phone", p.get("phone"));
			m.put("password", p.get("password"));
			m.put("nickname", p.get("phone"));
			m.put("balance", 0.0);
			m.put("couponCount", "0");
			s.table("members").add(m);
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
		}
		return null;
	}
}
