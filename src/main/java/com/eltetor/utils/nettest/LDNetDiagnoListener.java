package com.eltetor.utils.nettest;

/**
 * 网络诊断回调
 * 
 */
public interface LDNetDiagnoListener {
	/**
	 * 诊断结束
	 */
	public void OnNetDiagnoFinished(String log);
	
	/**
	 * 诊断工具步骤变化
	 */
	public void OnNetDiagnoUpdated(String log);
}
