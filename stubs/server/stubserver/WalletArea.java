/* Part of the server stand-in (see StubServer): the transactions of wallets, bank cards, top-ups, withdrawals and pay passwords. */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class WalletArea {
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.on("CommerUserService", "findWalletInfo", req -> {
            Map<String, Object> u = user(req, "userId");
            List<Map<String, Object>> wallets = new ArrayList<>();
            if (opened(u)) {
                boolean paidFromWallet = !req.db.select("funds", f -> MarketArea.same(f.get("userId"), u.get("id"))
                        && "2".equals(Db.text(f.get("operationtype")))).isEmpty();
                wallets.add(Db.row("id_card", u.get("idcode"), "mobile", u.get("phone"), "real_name", u.get("realname"),
                        "remain_money", money(u), "lastPayWay", paidFromWallet ? 5 : -1));
            }
            List<Map<String, Object>> banks = new ArrayList<>();
            for (Map<String, Object> card : req.db.where("bank_cards", "userId", u.get("id"))) {
                Map<String, Object> out = new LinkedHashMap<>(card);
                out.remove("userId");
                banks.add(out);
            }
            return Db.row("walletInfoList", wallets, "bankInfoList", banks);
        });
        s.on("CommerUserService", "addPayPasswordForUser", req -> {
            Map<String, Object> u = user(req, "userId");
            if (opened(u)) throw new StubServer.Fail("支付密码已设置");
            setPayPassword(u, req.str("dealPwd"));
            return null;
        });
        s.on("CommerUserService", "checkPayPassword", req -> {
            checkPayPassword(user(req, "userId"), req.str("payPassword"));
            return null;
        });

        // Forgotten pay password: the SMS code, then the ID-card number, unlock one MoneyService.editDealPwd.
        s.on("MoneyService", "sendMessageForEditPwd", req -> {
            Map<String, Object> u = user(req, "userid");
            String phone = Db.text(u.get("phone"));
            req.server.sendSmsCode(phone);
            String key = UUID.randomUUID().toString();
            req.db.table("pwd_edit_keys").removeIf(r -> MarketArea.same(r.get("userId"), u.get("id")));
            req.db.insert("pwd_edit_keys", Db.row("key", key, "userId", u.get("id"), "phone", phone, "verified", 0));
            return new StubServer.Ok("验证码已发送至尾号" + phone.substring(Math.max(0, phone.length() - 4)) + "的手机", Db.row("key", key));
        });
        s.on("MoneyService", "checkMessageForEditPwd", req -> {
            Map<String, Object> k = req.db.first("pwd_edit_keys", "key", req.str("key"));
            if (k == null || !req.has("key")) throw new StubServer.Fail("请先获取验证码");
            req.server.checkSmsCode(Db.text(k.get("phone")), req.str("authCode"));
            k.put("verified", 1);
            return null;
        });
        s.on("MoneyService", "checkIdcodeByUserid", req -> {
            Map<String, Object> u = user(req, "userid");
            String idcode = Db.text(u.get("idcode"));
            List<Map<String, Object>> keys = req.db.select("pwd_edit_keys", r -> MarketArea.same(r.get("userId"), u.get("id")) && "1".equals(Db.text(r.get("verified"))));
            if (keys.isEmpty()) throw new StubServer.Fail("请先验证手机号");
            if (idcode.isEmpty() || !idcode.equalsIgnoreCase(req.str("idcode"))) throw new StubServer.Fail("身份证号码与实名信息不一致");
            keys.get(0).put("verified", 2);
            return Db.row("flag", 1);
        });
        s.on("MoneyService", "editDealPwd", req -> {
            Map<String, Object> u = user(req, "userid");
            if (req.db.select("pwd_edit_keys", r -> MarketArea.same(r.get("userId"), u.get("id")) && "2".equals(Db.text(r.get("verified")))).isEmpty())
                throw new StubServer.Fail("请先验证身份");
            setPayPassword(u, req.str("pwd"));
            req.db.table("pwd_edit_keys").removeIf(r -> MarketArea.same(r.get("userId"), u.get("id")));
            return null;
        });

        // Password-free small payments.
        s.on("MoneyService", "findLimitMoneyStatus", req -> {
            Map<String, Object> l = limit(req, user(req, "userid"));
            return Db.row("limitMoneyInfo", Db.row("is_nopwd", l.get("is_nopwd"), "nopwd_money", l.get("nopwd_money")));
        });
        s.on("MoneyService", "setLimitStatus", req -> {
            Map<String, Object> l = limit(req, user(req, "userid"));
            String status = req.str("status");
            if (!status.equals("0") && !status.equals("1")) throw new StubServer.Fail("参数错误");
            l.put("is_nopwd", Integer.parseInt(status));
            return Db.row("money", l.get("nopwd_money"));
        });
        s.on("MoneyService", "findLimitMoneyList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : req.db.table("limit_moneys")) list.add(Db.row("limit_money", m.get("limit_money")));
            list.sort(Comparator.comparingInt(m -> ((Number) m.get("limit_money")).intValue()));
            return Db.row("limitMoneylist", list);
        });
        s.on("MoneyService", "setLimitMoney", req -> {
            Map<String, Object> l = limit(req, user(req, "userid"));
            if (req.db.first("limit_moneys", "limit_money", req.str("money")) == null) throw new StubServer.Fail("不支持该免密金额");
            l.put("nopwd_money", req.integer("money", 0));
            return Db.row("money", l.get("nopwd_money"));
        });

        // Bank cards and the pay password change, both confirmed by an SMS code to the given phone.
        s.on("UserService", "setWallet", req -> {
            Map<String, Object> u = user(req, "userId");
            String number = req.str("bankNum");
            String phone = req.str("phone");
            if (!number.matches("\\d{16,19}")) throw new StubServer.Fail("银行卡号格式不正确");
            if (req.str("realName").trim().isEmpty()) throw new StubServer.Fail("请输入持卡人姓名");
            if (!phone.matches("1\\d{10}")) throw new StubServer.Fail("手机号码格式不正确");
            List<Map<String, Object>> cards = req.db.where("bank_cards", "userId", u.get("id"));
            for (Map<String, Object> c : cards) if (number.equals(c.get("bank_num"))) throw new StubServer.Fail("该银行卡已绑定");
            req.server.checkSmsCode(phone, req.str("chekcCode"));
            Map<String, Object> bin = null;
            for (Map<String, Object> b : req.db.table("bank_bins")) {
                String prefix = Db.text(b.get("prefix"));
                if (number.startsWith(prefix) && (bin == null || prefix.length() > Db.text(bin.get("prefix")).length())) bin = b;
            }
            req.db.insert("bank_cards", Db.row("userId", u.get("id"),
                    "bank_logo_url", bin == null ? "" : bin.get("bank_logo_url"), "bank_name", bin == null ? "银联卡" : bin.get("bank_name"),
                    "bank_num", number, "is_default", cards.isEmpty() ? 1 : 0, "id_card", u.get("idcode"), "mobile", phone,
                    "real_name", req.str("realName").trim(), "bank_type", "储蓄卡"));
            return null;
        });
        s.on("UserService", "resetPayPass", req -> {
            Map<String, Object> u = user(req, "userId");
            if (!req.str("phone").equals(Db.text(u.get("phone")))) throw new StubServer.Fail("手机号与账号不符");
            checkPayPassword(u, req.str("old_deal_pwd"));
            req.server.checkSmsCode(req.str("phone"), req.str("chekcCode"));
            setPayPassword(u, req.str("new_deal_pwd"));
            return new StubServer.Ok("支付密码修改成功", null);
        });

        // Withdrawal: the amount leaves the balance at once and stays frozen (valid 0) until the audit.
        s.on("WithdrawalAuditService", "takeMoneyAudit", req -> {
            Map<String, Object> u = user(req, "customer_id");
            double amount = MarketArea.round(req.number("customer_takemoney", 0));
            if (amount <= 0) throw new StubServer.Fail("请输入正确的金额");
            Map<String, Object> card = null;
            for (Map<String, Object> c : req.db.where("bank_cards", "userId", u.get("id")))
                if (req.str("customer_bankcardnumber").equals(c.get("bank_num"))) card = c;
            if (card == null) throw new StubServer.Fail("该银行卡未绑定");
            if (amount > money(u)) throw new StubServer.Fail("余额不足");
            u.put("remain_money", MarketArea.round(money(u) - amount));
            String number = Db.text(card.get("bank_num"));
            req.db.insert("funds", Db.row("userId", u.get("id"), "bussinesstype", "00", "operationtype", "2",
                    "transamount", amount, "createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                    "memo", "提现至" + card.get("bank_name") + "(" + number.substring(number.length() - 4) + ")",
                    "orderid", System.currentTimeMillis() + String.format("%03d", RANDOM.nextInt(1000)), "valid", 0));
            return new StubServer.Ok("提现申请已提交，等待审核", null);
        });

        // Transaction history, newest first; startIndex is the page number. The app reads
        // operationtype 0 as money out, so the table's "2" (out) is answered as 0 and "1" (in) as 1.
        s.on("PayOrderService", "getFundsList", req -> {
            Map<String, Object> u = user(req, "userId");
            List<Map<String, Object>> rows = req.db.where("funds", "userId", u.get("id"));
            rows.sort(Comparator.comparing((Map<String, Object> f) -> Db.text(f.get("createtime")))
                    .thenComparingInt(f -> Integer.parseInt(Db.text(f.get("id")))).reversed());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : Db.page(rows, req.integer("startIndex", 1), req.integer("pageSize", 10))) {
                list.add(Db.row("orderid", f.get("orderid"), "transamount", f.get("transamount"), "createtime", f.get("createtime"),
                        "bussinesstype", f.get("bussinesstype"), "operationtype", "2".equals(Db.text(f.get("operationtype"))) ? 0 : 1,
                        "valid", f.get("valid"), "memo", f.get("memo")));
            }
            return Db.row("fundsList", list);
        });
    }

    static Map<String, Object> user(Req req, String key) throws StubServer.Fail {
        Map<String, Object> u = req.db.first("users", "id", req.str(key));
        if (u == null || !req.has(key)) throw new StubServer.Fail("该用户不存在");
        return u;
    }

    private static boolean opened(Map<String, Object> u) {
        return "1".equals(Db.text(u.get("deal_valid")));
    }

    private static void checkPayPassword(Map<String, Object> u, String md5) throws StubServer.Fail {
        if (!opened(u)) throw new StubServer.Fail("请先设置支付密码");
        if (!Db.text(u.get("deal_pwd")).equalsIgnoreCase(md5)) throw new StubServer.Fail("支付密码错误");
    }

    private static void setPayPassword(Map<String, Object> u, String md5) throws StubServer.Fail {
        if (!md5.matches("[0-9a-fA-F]{32}")) throw new StubServer.Fail("支付密码格式不正确");
        u.put("deal_pwd", md5.toLowerCase());
        u.put("deal_valid", 1);
    }

    /** The user's password-free setting; a user without one starts with it off and 200 yuan. */
    private static Map<String, Object> limit(Req req, Map<String, Object> u) {
        Map<String, Object> l = req.db.first("pay_limits", "userId", u.get("id"));
        return l != null ? l : req.db.insert("pay_limits", Db.row("userId", u.get("id"), "is_nopwd", 0, "nopwd_money", 200));
    }

    private static double money(Map<String, Object> u) {
        Object m = u.get("remain_money");
        return m instanceof Number ? ((Number) m).doubleValue() : 0;
    }
}
