/*
 * Wraps dom4j for string parsing and text extraction. getDocumentFromString builds a Document, and
 * getChildNodeText selects a child by XPath and hands it to getNodeText. Failures surface as null
 * rather than as exceptions.
 */
package com.velvobex.util;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 使用Dom4j解析XML
 * */
public class Dom4jUtil {
	
	/** 不需要实例化，将构造函数设为private，可以保证不会实例化该类 */
	private Dom4jUtil() {
	}
	
	/** 获取一个节点的text信息(用于包含xml数据) */
	public static String getNodeText(Node node) {
		String result = null;
		if (node == null) {
			result = null; 
		} else {
			StringBuffer stringBuffer = new StringBuffer();  
			stringBuffer.append(node.getText());
			
			// Only when the node has no direct text are its element children serialized and
			// joined, so <slay><a>1</a><b>2</b></slay> yields "<a>1</a><b>2</b>".
			if (stringBuffer.length() == 0) {
				List<Node> children = node.selectNodes("*");
				for (Node child : children) {
					stringBuffer.append(child.asXML()); // 不保存child
				}
			}
			
			result = stringBuffer.toString();
		}
		return result;
	}	
	
	/** 获取一个节点的text信息(找到一个child，然后调用getNodeText()) */
	public static String getChildNodeText(Node node, String expression) {
		if (node == null) {
			return null;
		} else {
			Node childNode = node.selectSingleNode(expression);
			return getNodeText(childNode);
		}
	}
	
	/**方法可以将字符串转换成Dom  
	 * 注意，该字符串应该是可以当成Dom结构解析的字符串；
		 */    
	public static Document getDocumentFromString(String xmlStr){
		Document document = null;	  
		try {	
			// Null or empty input returns null, as does any parse error, which is swallowed.
			if (xmlStr != null && !"".equals(xmlStr)) {
				SAXReader reader = new SAXReader();
				// 外部实体一律解析为空内容
				reader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				document = reader.read(new StringReader(xmlStr));
			} 
		} catch (Exception e) {
		}
	    
	    return document;     
	}   
	
	/** 创建一个保存有text内容的element */
	public static Element createTextElement(String name, String text) {
		Element result = null;						
		// A blank name yields null, and a null text becomes an empty element.
		if (BaseUtil.strNotEmpty(name)) {
			if (text == null) {
				text = "";
			}
			result = DocumentHelper.createElement(name);
			result.setText(text);
		}	
		return result;
	}
	
}
