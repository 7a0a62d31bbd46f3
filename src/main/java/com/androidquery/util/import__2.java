/*
 * Wraps a DOM Element for simple querying and printing. The stream constructor parses with
 * external entity features turned off and keeps the root element; the string and byte constructors
 * feed into it. Descendant searches use getElementsByTagName over the whole subtree, while child
 * searches filter only getChildNodes; both kinds pass through the same filter in this__8 and
 * return new wrappers in document order. Text extraction trims text nodes and keeps CDATA
 * verbatim, and the printer walks elements recursively into Android's XmlSerializer.
 */
package com.androidquery.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * This is a helper class to parse XML, represented in a hierarchical node structure. 
 */
public class import__2 {
	private Element this__5;
    
    public import__2(Element element) {
        this.this__5 = element;
    }
    
    /**
     * All descendants at any depth with this tag, in document order.
     */
    public List<import__2> catch__4(String tag) {
    	return double__5(tag, null, null);
    }
    
    /**
     * The first descendant in document order, or null when there is none.
     */
    public import__2 double__4(String tag) {
        NodeList nodes = this__5.getElementsByTagName(tag);
        return nodes != null && nodes.getLength() > 0? new import__2((Element)nodes.item(0)) : null;
    }
    
    /**
     * A null attr matches any element; value is compared with the attribute's text, so both must
     * be given to filter by value.
     */
    public List<import__2> double__5(String tag, String attr, String value) {
        NodeList nodes = this__5.getElementsByTagName(tag);
        return this__7(nodes, null, attr, value);
    }
    
    public import__2 implements__4(String tag, String attr, String value) {
        List<import__2> nodes = double__5(tag, attr, value);
        return nodes.size() == 0? null : (import__2)nodes.get(0);
    }
    
    public List<import__2> implements__5(String tag) {
    	return short__5(tag, null, null);
    }
    
    /**
     * Only direct children are searched; a null tag matches any element child.
     */
    public List<import__2> short__5(String tag, String attr, String value) {
        return this__7(this__5.getChildNodes(), tag, attr, value);
    }
    
    public import__2 this__6(String tag, String attr, String value) {
        List<import__2> nodes = short__5(tag, attr, value);
        return nodes.size() == 0? null : (import__2)nodes.get(0);
    }
    
    public import__2 short__4(String tag) {
        return this__6(tag, null, null);
    }
    
    public Element this__5() {
        return this__5;
    }
    
    public String this__9(String name) {
        return this__5.getAttribute(name);
    }
    
    /**
     * With exactly one child, it returns that child's raw value untrimmed (null if the child is an
     * element). Otherwise it joins the trimmed text and CDATA of the children, and elements add
     * nothing, e.g. "<a> x <b/>y</a>" gives "xy".
     */
    public String short__6() {

        NodeList nodes = this__5.getChildNodes();
        
        if(nodes.getLength() == 1){
        	return nodes.item(0).getNodeValue();
        }
        
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < nodes.getLength(); i++) {
            sb.append(this__13(nodes.item(i)));
        }
        return sb.toString();
    }    
    
    /**
     * Looks only at direct children; returns null when no child has the tag.
     */
    public String int__4(String tag) {
        import__2 node = short__4(tag);
        if(node == null) {
            return null;
        }
        return node.short__6();
    }
    
    
    
	public import__2(String xml) throws SAXException{
		// The string is encoded with the platform default charset before parsing.
		this(xml.getBytes());
	}
    
	public import__2(byte[] xml) throws SAXException{
		this(new ByteArrayInputStream(xml));
	}
    
	public import__2(InputStream is) throws SAXException{
    	        
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	try {
    	    // The features are set on the factory before newDocumentBuilder so that the builder
    	    // inherits them; if the factory rejects them, parsing goes ahead with its defaults.
    	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	} catch (ParserConfigurationException e) {
    	    // the parser does not support these features
    	}
    	Document document;
    	try {
    	    DocumentBuilder builder = factory.newDocumentBuilder();
    	    document = builder.parse(is);		
    	} catch (ParserConfigurationException e) {
    	    // On a configuration failure the constructor returns with this__5 still null.
    	    return;
    	} catch (IOException e) {
    		// IO failures are wrapped so that callers handle a single exception type.
    		throw new SAXException(e);
    	}
        
        this__5 = document.getDocumentElement();
		
	}
	
    
    private static List<import__2> this__7(NodeList nodes, String tag, String attr, String value){
        List<import__2> collection = new ArrayList<import__2>();
        for(int i = 0; i < nodes.getLength(); i++) {
            import__2 node = this__8(nodes.item(i), tag, attr, value);
            if(node != null) {
                collection.add(node);
            }
        }
        return collection;
    }

    /**
     * Non-element nodes never match. Example: tag "item", attr "id", value "3" matches <item
     * id="3"> but not <item id="03"> or <item>.
     */
    private static import__2 this__8(Node raw, String tag, String attr, String value) {
        if(raw.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }
        Element node = (Element)raw;
        if((tag == null || tag.equals(node.getTagName())) && 
           (attr == null || node.hasAttribute(attr)) &&
           (value == null || value.equals(node.getAttribute(attr)))) {
            return new import__2(node);
        }
        return null;
    }
    	
	/**
	 * Get the xml string with specified indentation.
	 */
	public String this__10(int indentCount){
		return this__11(this__5, indentCount);
	}
	
    @Override
    public String toString() {
    	
    	// Uses indent 0, so no newlines or spaces are added between tags.
    	return this__10(0);
    	
    }
	
	/**
	 * Pretty XML treeview using indentation and LF.
	 */
	private String this__11(Element node, int indentCount){
		
		// Any serializer exception is printed and null is returned. An indentCount of 0 or less
		// leaves indent null for compact output; an indentCount of 2 gives two spaces per depth
		// level.
		try{
			XmlSerializer xmlSerializer = Xml.newSerializer();

	    	StringWriter writer = new StringWriter();
	    	xmlSerializer.setOutput(writer);
	    	xmlSerializer.startDocument("utf-8", null);
	    	    	
	    	String indent = null;
	    	
	    	if(indentCount > 0){
	    		char[] charArray = new char[indentCount];
	    		Arrays.fill(charArray, ' ');
	    		indent = new String(charArray);
	    	}
	    	
	    	// Serializes the wrapped element this__5, starting at depth 0.
	    	this__14(this__5, xmlSerializer, 0, indent);
	    	
	    	xmlSerializer.endDocument();
	    	    	
	    	return writer.toString();
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
	}
	
	private void this__12(XmlSerializer xmlSerializer, int depth, String indent) throws Exception{
		
		if(indent == null) return;
		
		xmlSerializer.text("\n");
		
		for(int i = 0; i < depth; i++){
			xmlSerializer.text(indent);
		}
	}
	
	/**
	 * Writes a newline and indent before each start tag, but before the end tag only when the
	 * element has element children, so a text-only element stays on one line, e.g. <a>x</a>. Child
	 * text is trimmed, so the original whitespace between tags is replaced by the indentation;
	 * comments and processing instructions fall through the switch and are dropped.
	 */
	private void this__14(Element node, XmlSerializer xmlSerializer, int depth, String indent) throws Exception{
		
                
		String tag = node.getTagName();
		
		
		this__12(xmlSerializer, depth, indent);
		xmlSerializer.startTag("", tag);
                                                
        //attributes
        if(node.hasAttributes()){        	
        	NamedNodeMap map = node.getAttributes();
        	for(int i = 0; i < map.getLength(); i++){
        		Attr att = (Attr) map.item(i);
        		xmlSerializer.attribute("", att.getName(), att.getValue());
        	}
        }
        
        //children
        int childCount = 0;
        if(node.hasChildNodes()){
        	NodeList list = node.getChildNodes();
        	for(int i = 0; i < list.getLength(); i++){
        		Node child = list.item(i);
				switch (child.getNodeType()){
					case Node.ELEMENT_NODE:
						childCount++;
						this__14((Element)child, xmlSerializer, depth + 1, indent);
						break;
					
					case Node.CDATA_SECTION_NODE:	
						xmlSerializer.cdsect(this__13(child));
						break;
					
					case Node.TEXT_NODE: 
						xmlSerializer.text(this__13(child));
						break;
				}        		
        	}        	
        }
        
        if(childCount > 0){
        	this__12(xmlSerializer, depth, indent);
        }
        
        xmlSerializer.endTag("", tag);
               
		
		
	}
	
	/**
	 * Text nodes are trimmed and CDATA is kept verbatim; any other node type, or a null value,
	 * gives an empty string.
	 */
	private String this__13(Node child){
		
		String text = null;
		
		switch (child.getNodeType()){
			case Node.TEXT_NODE:
			    text = child.getNodeValue();
			    if(text != null){
			    	text = text.trim();
			    }
			    break;
			case Node.CDATA_SECTION_NODE:
				text = child.getNodeValue();
				break;
		}
		
		if(text == null){
			text = "";
		}
		
		return text;
	}
	


}
