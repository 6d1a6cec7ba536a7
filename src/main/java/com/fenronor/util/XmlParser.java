package com.fenronor.util;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Parses a server answer into a DOM document. getDocument() is null when the text does not parse.
 */
public class XmlParser {

	private Document mDocument;

	/**
	 * One point of a route, in decimal degrees.
	 */
	public static class RoutePoint {
		public double lat;
		public double lon;
	}

	public XmlParser(String xml) {
		try {
			mDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		} catch (Exception e) {
			mDocument = null;
		}
	}

	public Document getDocument() {
		return mDocument;
	}
}
