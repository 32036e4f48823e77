package com.velsanex.starphotoeditor.common.global;

public enum MarketType {
	
	// +@ 가 아닌 고유 ID 값은 각 마켓별로 생성되는 별도의 값
	GOOGLE_PLAY("gp", null),
	SAMSUNG_APPS("sa", null),
	
	T_STORE("ts", "YOUR_T_STORE_APP_ID"),
	NAVER("nv", "YOUR_NAVER_APP_ID"),
	
	;

	// 현재 설정된 마켓정보
	private static final MarketType currentMarket = GOOGLE_PLAY;
	// marketid가 중복될 수 있으므로, 반드시 타입 정보가 필요
	private String typeInitial = null;
	// 마켓별 발급된 아이디, 다른 아이디와 유니크함.
	private String marketId = null;
	
	MarketType(String typeInitial, String marketId) {
		this.typeInitial = typeInitial;
		this.marketId = marketId;
	}

	/**
	 * 현재 설정된 마켓정보를 반환한다.
	 * @return 마켓 정보
	 */
	public static MarketType getCurrentMarket() {
		return currentMarket;
	}

	public String getTypeInitial() {
		return this.typeInitial;
	}

	public String getMarketId() {
		return this.marketId;
	}
}
