package com.baidu.wolf.sdk.pubinter.httpproxy;

/**
 * 
 * 解析bean到字符串的协议的适配器<br>
 * 如果是基于json协议，该adapter就是json和bean之间的转化器<br>
 * @param <T>
 */
public abstract class AbsHttpTextProtocolAdapter<T> {
	
	private Object bean;
	private Class<T> valueType;
	private String charset = "utf-8";
	
	/**
	 * 构造函数，传入要封装的bean对象，反序列化的时候不需要该参数，可以传null
	 * @param bean
	 * @param valueType
	 */
	public AbsHttpTextProtocolAdapter(Object bean,Class<T> valueType){
		this.bean = bean;
		this.valueType = valueType;
	}

	/**
	 * 将该对应的bean对象转化为相应协议的字符串<br>
	 * 例如<br>
	 *        json 协议，就是将bean解析成 {"a":"1","b":"2"} 这样的字符串<br>
	 * @return bean为null时返回null
	 */
	public String beanToString(){
		if(bean == null){
			return null;
		}else{
			return beanToString(bean);
		}
	}
	
	/**
	 * 具体的子类真正实现该方法，用于内部使用
	 * @param bean
	 * @return
	 */
	protected abstract String beanToString(Object bean);
	
	/**
	 * 获取字符集，默认是utf-8
	 */
	public String getCharset(){
		return charset;
	}
	
	/**
	 * 设置字符集
	 * @param charSet
	 */
	public void setCharSet(String charSet){
		this.charset = charSet;
	}
	
	/**
	 * 将该协议的字符串解析成对应的bean对象<br>
	 * @param src
	 * @return
	 */
	public T stringToBean(String src){
			return stringToBean(src, valueType);
	}
	
	/**
	 * 具体子类完成的将src解析成T对应的bean对象<br>
	 * 该函数用与内部实现使用
	 * @param src
	 * @param valueType
	 * @return
	 */
	protected abstract T stringToBean(String src,Class<T> valueType);
}
