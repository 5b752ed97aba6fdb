/*
 * Named int result codes. Each name repeats its value, so a name alone gives no meaning; only the
 * attached comments do. They are compile-time constants that callers compile in, so callers must
 * be rebuilt after a value changes.
 */
package net.jalrilix.phone;

/**
 * 服务器端定义的结果码
 */
public final class ResultCodes {

	//-----------------成功-----------------
	/**
	 * 成功
	 */
	public static final int CODE_1 = 1;

	/**
	 * 100 opens the run of 1xx codes that follows it.
	 */
	public static final int CODE_100 = 100;
	//服务器保存验证码失败
	public static final int CODE_101 = 101;
	//验证码无效
	public static final int CODE_102 = 102;
	//邮箱或者验证码不存在
	public static final int CODE_103 = 103;
	//用户已激活
	public static final int CODE_104 = 104;
	//邮箱用的是非法的后缀名
	public static final int CODE_106 = 106;
	//下载ID无效
	public static final int CODE_81 = 81;
	//APK链接不存在
	public static final int CODE_82 = 82;
	//用户已经注册;
	public static final int CODE_105 = 105;
	//两次密码输入不一致;
	public static final int CODE_107 = 107;
	//此邮箱已被注册;
	public static final int CODE_108 = 108;
	//此邮箱已被注册，并且处于认证成功的状态;
	public static final int CODE_109 = 109;
	//出现23005的错误（原因不明）；
	public static final int CODE_110 = 110;
	//发送验证码失败，可能是服务器的问题;
	public static final int CODE_111 = 111;
	//邮箱格式错误，不符合规范;
	public static final int CODE_112 = 112;
	//用户名(邮箱)密码不匹配无法登陆;
	public static final int CODE_113 = 113;
	//密码为空;
	public static final int CODE_114 = 114;
	//用户未激活，请先激活后再登录
	public static final int CODE_115 = 115;
	//更新密码失败的话，邮件延时2分钟;
	public static final int CODE_116 = 116;
	//账号与原密码不匹配;
	public static final int CODE_117 = 117;
	// 获取内容错误，怀疑是服务器问题
	public static final int CODE_118 = 118;
	// Meta 没有发现
	public static final int CODE_119 = 119;
	// 邮箱已经存在(未验证)
	public static final int CODE_120 = 120;
	/**
	 * 121 stands between the documented 120 and 122 with no meaning stated beside it.
	 */
	public static final int CODE_121 = 121;
	// push_token
	public static final int CODE_122 = 122;
	/**
	 * 充值无效用户
	 */
	public static final int CODE_124=124;
	/**
	 * 充值数额无效
	 */
	public static final int CODE_125=125;
	/**
	 * 应用不存在
	 */
	public static final int CODE_126 = 126;
	/**
	 * 服务器充值已过期
	 */
	public static  final  int CODE_127=127;

	/**
	 * 无效的游戏币类型
	 */
	public static final  int CODE_128=128;
	/**
	 * 不存在的相册
	 */
	public static final  int CODE_129=129;
	/**
	 * 不存在的冲浪模式
	 */
	public static final  int CODE_130=130;
	/**
	 * 原密码不匹配
	 */
	public static final  int CODE_131=131;
	/**
	 * 需要的参数为空
	 */
	public static final int CODE_259 = 259;

	/**
	 * 邮箱或密码无效
	 */
	public static final int CODE_150 = 150;
	/**
	 * 非法的密码
	 */
	public static final int CODE_151 = 151;
	/**
	 * 非法的排序类型
	 */
	public static final int CODE_152 = 152;
	/**
	 * 非法的评价类型
	 */
	public static final int CODE_160 = 160;
	
	/**
	 * 163 is declared before 153 to 162, so this file is not ordered by value. To check whether a
	 * number is already taken, search by value, not by position.
	 */
	public static final int CODE_163 = 163;
	
	public static final int CODE_153 =153;

	/**
	 * 153 to 159, 161 and 162 are bare values. 160 is the only one in this stretch that is
	 * documented, above.
	 */
	public static final int CODE_154 =154;
	public static final int CODE_155 =155;
	public static final int CODE_156 =156;
	public static final int CODE_157 =157;
	public static final int CODE_158 =158;
	public static final int CODE_159 =159;
	public static final int CODE_161 =161;

	public static final int CODE_162 =162;


	/**
	 * 非法的数量
	 */
	public static final int CODE_132 = 132;
	/**
	 * 免费应用已存在
	 */
	public static final int CODE_133 = 133;
	/**
	 * 收费应用已存在
	 */
	public static final int CODE_134 = 134;
	/**
	 * 账户余额不足
	 */
	public static final int CODE_135 = 135;

	/**
	 * 200 opens the 2xx block. The documented codes 201 to 211 follow it, with 199 placed between
	 * 205 and 206.
	 */
	public static final int CODE_200 =200;
	/**
	 * 索引无效
	 */
	public static final int CODE_201 =201;
	/**
	 * 非法的订单类型
	 */
	public static final int CODE_202 =202;
	/**
	 * 非法的app栏目(Albums（专辑),Categories（分类),Latest（最新）,
	 * Hottest（最热）, Search（搜索）, Details（详情）)
	 */
	public static final int CODE_203 =203;
	/**
	 * 非法的相册（Banner， BatchApkHeader）
	 */
	public static final int CODE_204 =204;

	/**
	 * 分类ID不存在
	 */
	public static final int CODE_205 =205;

	/**
	 * Declared inside the 2xx block although its value is below 200.
	 */
	public static final int CODE_199 =199;

	/**
	 * 该账户已打开冲浪模式
	 */
	public static final int CODE_206 =206;
	/**
	 * 该账户已关闭冲浪模式
	 */
	public static final int CODE_207 =207;
	/**
	 * 该账户有其它的订单类型
	 */
	public static final int CODE_208 =208;
	/**
	 * 该分享的应用不属于我
	 */
	public static final int CODE_209 =209;
	
	/**
	 * 独立模式数字非 1 或者 0
	 */
	public static final int CODE_210 = 210;
	
	/**
	 * 尚未登陆
	 */
	public static final int CODE_211 = 211;

	/**
	 * 212 to 223 form an unbroken run of bare values with no stated meanings.
	 */
	public static final int CODE_212 = 212;

	public static final int CODE_213 = 213;

	public static final int CODE_214 = 214;

	public static final int CODE_215 = 215;

	public static final int CODE_216 = 216;

	public static final int CODE_217 = 217;

	public static final int CODE_218 = 218;

	public static final int CODE_219 = 219;

	public static final int CODE_220 = 220;

	public static final int CODE_221 = 221;

	public static final int CODE_222 = 222;

	public static final int CODE_223 = 223;

    /**
     * Besides CODE_1, this is the only single-digit code, and it is declared among the 2xx codes.
     */
    public static final  int CODE_2=2;
	/**
	 * 卡的状态非法
	 */
	public static final int CODE_255 = 255;
	/**
	 * CODE_255_B has the same value as CODE_255. Likewise CODE_256_B and CODE_257_B equal CODE_256
	 * and CODE_257 further down. A switch can use only one name from each pair as a case label,
	 * because duplicate case values do not compile.
	 */
	public static final int CODE_255_B=255;
	public static final int CODE_256_B =256;
	public static final int CODE_257_B=257;
	//非法父ID
	public static final int CODE_258=258;
	//非法文件序号
	public static final int CODE_260=260;
	//非法文件类型
	public static final int CODE_261=261;
	//服务器非法文件ID

	public static final int CODE_262=262;
	/**
	 * 263 to 274 continue on from 262, each value one higher than the last, with no stated
	 * meanings.
	 */
	public static final int CODE_263=263;
	public static final int CODE_264=264;
	public static final int CODE_265=265;
	public static final int CODE_266=266;
	public static final int CODE_267=267;
	public static final int CODE_268=268;
	public static final int CODE_269=269;
	public static final int CODE_270=270;
	public static final int CODE_271=271;
	public static final int CODE_272=272;
	public static final int CODE_273=273;
	public static final int CODE_274=274;

	/**
	 * The 5xx codes carry no stated meanings. They run 501 to 503, then 505 through 520.
	 */
	public static final int CODE_501=501;
	public static final int CODE_502=502;
	public static final int CODE_503=503;

	public static final int CODE_505=505;

	public static final int CODE_506=506;

	public static final int CODE_507=507;
	public static final int CODE_508=508;
	public static final int CODE_509=509;
	public static final int CODE_510=510;
	public static final int CODE_511=511;
	public static final int CODE_512=512;
	public static final int CODE_513=513;
	public static final int CODE_514=514;
	public static final int CODE_515=515;
	public static final int CODE_516=516;
	public static final int CODE_517=517;
	public static final int CODE_518=518;
	public static final int CODE_519=519;
	public static final int CODE_520=520;
	/**
	 * Error with system ..
	 */
	public static final int CODE_99 = 99;
	/**
	 * 非法的ip 地址
	 */
	public static final int CODE_405=405;

	/**
	 * 非法的货币类型
	 */
	public static final int CODE_406=406;
	/**
	 * 非法的日期
	 */
	public static final int CODE_407=407;
	/**
	 * 重复的更换手机
	 */
	public static final int CODE_431=431;
	/**
	 * 尚未拥有该冲浪模式应用
	 */
	public static final int CODE_432=432;
	/**
	 * 冲浪模式应用重复添加
	 */
	public static final int CODE_433=433;
	/**
	 * 冲浪模式应用ID不存在
	 */
	public static final int CODE_434=434;

	/**
	 * 没有分享
	 */
	public static final int CODE_235=235;
	/**
	 * Sponsor应用不存在(冲浪模式)
	 */
	public static final int CODE_236=236;
	/**
	 * 非法的Sponsor类型(冲浪模式)
	 */
	public final static int CODE_237 = 237;

	/**
	 * 238 to 241 are bare values that follow the documented 235 to 237.
	 */
	public static final int CODE_238 =238;
	public static final int CODE_239 = 239;
	public static final int CODE_240 =240;
	public static final int CODE_241 =241;

	/**
	 * 252 to 254 carry no stated meaning. 255 is declared above under two names.
	 */
	public static final int CODE_252=252;
	public static final int CODE_253=253;
	public static final int CODE_254=254;
	/**
	 * CODE_256 and CODE_257 repeat the values of CODE_256_B and CODE_257_B, so comparing against
	 * either name gives the same result.
	 */
	public static final int CODE_256=256;
	public static final int CODE_257=257;



	/**
	 * 充值成功
	 */
	public static final int CODE_243=243;
	/**
	 * 用户未注册
	 */
	public static final int CODE_244 =244;
	/**
	 * 无效的gameid
	 */
	public static final int CODE_245 = 245;

	/**
	 * 其他错误
	 */
	public static final int CODE_400=400;
	/**
	 * 呢称无效
	 */
	public static final int CODE_401=401;

	/**
	 * 余额不足
	 */
	public static final int CODE_402=402;
	/**
	 * 提现无效账号
	 */
	public static final int CODE_403=403;

	/**
	 * 不存在的应用
	 */
	public static final int CODE_404 =404;


	/**
	 * 服务器异常，请重新发送刚才的操作
	 */
	public static final int CODE_246 = 246;
	/**
	 * 已经有这个游戏格式的记录了
	 */
	public static final int CODE_247 = 247;
	/**
	 * 账户余额不足
	 */
	public static final int CODE_248 = 248;

	/**
	 * 游戏名重复
	 */
	public static final int CODE_336 = 336;
	/**
	 * 有别名被使用
	 */
	public static final int CODE_337 = 337;
	/**
	 * 该别名中包含被禁止字
	 */
	public static final int CODE_338 = 338;
	/**
	 * 未激活的用户
	 */
	public static final int CODE_339 = 339;

	/*=============冲浪模式相关================*/
	public static final int CODE_319 = 319;
	/**
	 * 321 to 335 continue under the banner above 319, each one higher than the last, with no
	 * stated meanings.
	 */
	public static final int CODE_321 = 321;
	public static final int CODE_322 = 322;
	public static final int CODE_323 = 323;
	public static final int CODE_324 = 324;
	public static final int CODE_325 = 325;
	public static final int CODE_326 = 326;
	public static final int CODE_327 = 327;
	public static final int CODE_328 = 328;
	public static final int CODE_329 = 329;
	public static final int CODE_330 = 330;
	public static final int CODE_331 = 331;
	public static final int CODE_332 = 332;
	public static final int CODE_333 = 333;
	public static final int CODE_334 = 334;
	public static final int CODE_335 = 335;

	


}
