/*
 * Builds lookup tables that map image URL strings to bundled drawable resource ids. Each method
 * builds and returns a new HashMap on every call, so a caller may change its copy without
 * affecting later calls, but each call repeats all the puts. The first method maps to logo
 * drawables, and the second maps a separate set of URL keys to drawables whose names end in "_sy".
 */
package unnamed;

import com.valnolor.wcf.R;

import java.util.HashMap;
import java.util.Map;

public class BankLogos
{
	/**
	 * Keys are compared with String.equals, so a lookup must use exactly the same URL text,
	 * including scheme and case. For a URL that isn't present, get returns null, and unboxing that
	 * straight into an int throws NullPointerException.
	 */
	public Map<String, Integer> getBankLogos ()
	{
		// HashMap iteration doesn't follow insertion order, so callers should look entries up by
		// key rather than rely on their position.
		Map<String, Integer> banks = new HashMap<String, Integer>();
		
		// There are thirty-one put calls. If a key were repeated, only its later value would
		// remain.
		banks.put( "https://static.pay.sina.com.cn/cms/img/6a62dc25b32d0e877ba14d696bd97f32.png", R.drawable.logo_baoshang );
		banks.put( "https://static.pay.sina.com.cn/cms/img/8162ed4be25bd9ec8fc849871db8d921.png", R.drawable.logo_beijing );
		banks.put( "https://static.pay.sina.com.cn/cms/img/fefc7201e6d86601b58d96d5754b0717.png", R.drawable.logo_bohai );
		banks.put( "https://static.pay.sina.com.cn/cms/img/d5ca2ead9624fc916bc9afb58877a4ad.png", R.drawable.logo_chengdu );
		banks.put( "https://static.pay.sina.com.cn/cms/img/8ad4fa0eaf6082459e04dfd6355bdeae.png", R.drawable.logo_gonghang );
		banks.put( "https://static.pay.sina.com.cn/cms/img/f9ff9b9cb2b60551eaf906c04861f1ef.png", R.drawable.logo_guangda );
		banks.put( "https://static.pay.sina.com.cn/cms/img/dc14610d766e41d3df38ab408761831d.png", R.drawable.logo_guangfa );
		banks.put( "https://static.pay.sina.com.cn/cms/img/dd41c5be6a6a7adf192d1ab76da03199.png", R.drawable.logo_haerbin );
		banks.put( "https://static.pay.sina.com.cn/cms/img/3948ac990805fa204ec4aa9f1e1b4dc6.png", R.drawable.logo_hangzhou );
		banks.put( "https://static.pay.sina.com.cn/cms/img/8ecda1d230448d54cb1912af093eac4d.png", R.drawable.logo_hengfeng );
		banks.put( "https://static.pay.sina.com.cn/cms/img/ccc39dc8fadcfc6c9400e3c8dab3d08d.png", R.drawable.logo_huaxia );
		banks.put( "https://static.pay.sina.com.cn/cms/img/d39c43449ea1e6b9c344135ca349d553.png", R.drawable.logo_jianhang );
		banks.put( "https://static.pay.sina.com.cn/cms/img/e35cf74156037d4f014cf3709194a221.png", R.drawable.logo_jiangsu );
		banks.put( "https://static.pay.sina.com.cn/cms/img/64cc96fb28988123fc4395206e18c70e.png", R.drawable.logo_jiaohang );
		banks.put( "https://static.pay.sina.com.cn/cms/img/c2e875ca68400c8225a69fb805aaf827.png", R.drawable.logo_minsheng );
		banks.put( "https://static.pay.sina.com.cn/cms/img/2574a5aa024871d69becc3c6a117d0e3.png", R.drawable.logo_nanjing );
		banks.put( "https://static.pay.sina.com.cn/cms/img/332ff98177ab082f4e30b8054c9aeea1.png", R.drawable.logo_nanyue );
		banks.put( "https://static.pay.sina.com.cn/cms/img/69cbedddf8584e7e9d5eab0bbb0d38ce.png", R.drawable.logo_ningbo );
		banks.put( "https://static.pay.sina.com.cn/cms/img/701ea42688fb350e24b836efc64d1e49.png", R.drawable.logo_nonghang );
		banks.put( "https://static.pay.sina.com.cn/cms/img/5d703e66194a810c394027dac6ccd24c.png", R.drawable.logo_pingan );
		banks.put( "https://static.pay.sina.com.cn/cms/img/d9cc4d07191f0186dd647a134a06dbae.png", R.drawable.logo_pufa );
		banks.put( "https://static.pay.sina.com.cn/cms/img/16d48254eeb00a56f26068405fa07d69.png", R.drawable.logo_shanghai );
		banks.put( "https://static.pay.sina.com.cn/cms/img/c1c842ff5fd40ffdb1bd85ec1d422b8e.png", R.drawable.logo_tianjin );
		banks.put( "https://static.pay.sina.com.cn/cms/img/478ba6543f1f03f2a8e008ba88c06bf9.png", R.drawable.logo_xingye );
		banks.put( "https://static.pay.sina.com.cn/cms/img/225b591a1333812e582b6a0146c2fe4d.png", R.drawable.logo_youzheng );
		banks.put( "https://static.pay.sina.com.cn/cms/img/bf451f4af9990269c41098b780e4798f.png", R.drawable.logo_zhaohang );
		banks.put( "https://static.pay.sina.com.cn/cms/img/87a80af9ea14859cfb5a7687d5bca081.png", R.drawable.logo_zheshang );
		banks.put( "https://static.pay.sina.com.cn/cms/img/859d1986e155eb0b71fcd61a00b3114e.png", R.drawable.logo_zhengzhou );
		banks.put( "https://static.pay.sina.com.cn/cms/img/57337edf78cfd48f08866546ae2522bb.png", R.drawable.logo_zhongxin );
		banks.put( "https://static.pay.sina.com.cn/cms/img/9ce986016108ff0468a98eac9791b8b6.png", R.drawable.logo_zhonghang );
		banks.put("https://static.pay.sina.com.cn/cms/img/8cf218744b083d86f6269921200231e4.png", R.drawable.logo_chongqing);
		
		return banks;
	}
	
	/**
	 * Built the same way as getBankLogos but as a separate map. A URL must be looked up in the map
	 * whose key set contains it, and each value here is an "_sy" drawable.
	 */
	public Map<String, Integer> getSyBankLogos ()
	{
		Map<String, Integer> banks = new HashMap<String, Integer>();
		// There are thirty-one put calls here as well. A repeated key would keep only the value
		// from its last put.
		banks.put( "https://static.pay.sina.com.cn/cms/img/50120134bb3dcf654160da6dff6ccbb3.png", R.drawable.logo_baoshang_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/690c5487d4a2a3a238bf7cdfab605d0a.png", R.drawable.logo_beijing_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/4097d0853b5b75ebd45bb1c28c25a99c.png", R.drawable.logo_bohai_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/e8598a3090dace9bb8b5cacc6494dbb2.png", R.drawable.logo_chengdu_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/eec97002c8f36073af7cafa81a3de19b.png", R.drawable.logo_gonghang_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/486974826d2e1e9b2cacf30065ac15ce.png", R.drawable.logo_guangda_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/8a1a26f41c700989d652cbebeecf3d58.png", R.drawable.logo_guangfa_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/0cbf50ceb016a80c976ad96a09a95e08.png", R.drawable.logo_haerbin_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/1e5e7dd963ce3ecaf20a430ebd26f2f6.png", R.drawable.logo_hangzhou_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/779b3a35170dd9348b688678269f5cf8.png", R.drawable.logo_hengfeng_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/ed5cc997547f0529194d307695d186e4.png", R.drawable.logo_huaxia_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/cf392357207cddab8a3a9697fb240ac6.png", R.drawable.logo_jianhang_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/eadd025b7adb670d2cf2e83df8a9d220.png", R.drawable.logo_jiangsu_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/9fb5076c582dc9c9f7858a719a8b923c.png", R.drawable.logo_jiaohang_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/de3f7f53142689fd01c3bae2d7a05068.png", R.drawable.logo_minsheng_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/70ce52d3084780e5ea3b348cddbf4fba.png", R.drawable.logo_nanjing_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/d462685cd16408e757d635925a794c7a.png", R.drawable.logo_nanyue_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/1d7a050c9ece0022c8ed3bd4212ea1e5.png", R.drawable.logo_ningbo_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/0223f3d7cc843f514148e5b27d7442ce.png", R.drawable.logo_nonghang_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/06ffc16b8d20764fcf630042714c5688.png", R.drawable.logo_pingan_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/77ebdb3acf3aa20db1d9e78d832cfd54.png", R.drawable.logo_pufa_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/fa36963320af83e7482fce38d27d9ad1.png", R.drawable.logo_shanghai_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/805af7747fb412c1d801d24b5f1948ab.png", R.drawable.logo_tianjin_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/51d9e03bbd32e1d1af4cfa4e47597f1c.png", R.drawable.logo_xingye_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/5dcb015b0706725b4286cf2ee856485b.png", R.drawable.logo_youzheng_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/7d514cf9584317646280c137f8727eae.png", R.drawable.logo_zhaoshang_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/3d711b153aadd55b0e537ba8b448bc24.png", R.drawable.logo_zheshang_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/9d26b9e95e6b0290bc14d9b9cdbbbb47.png", R.drawable.logo_zhengzhou_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/2a1b3229c56ac4c8e2fb9052322dadc2.png", R.drawable.logo_zhongxin_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/04f7422c6d6e8d4d8ef90d4a7eadaa4d.png", R.drawable.logo_zhonghang_sy );
		banks.put( "https://static.pay.sina.com.cn/cms/img/af7bcf36ef50c8e1a47044287c9d1233.png", R.drawable.logo_chongqing_sy);
		return banks;
	}
}
