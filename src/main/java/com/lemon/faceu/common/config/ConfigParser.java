/*
 * Turns small configuration texts into flat Java structures. parseKvList splits a bracketed list
 * of pipe-separated key=value groups into ordered pairs, while parseXmlToMap parses XML with the
 * platform DOM parser, picks a starting element by tag name and lets the recursive walkXmlNode
 * flatten it into a map from dotted paths to text and attribute values. Failures are logged:
 * parseKvList then returns the pairs read so far and parseXmlToMap returns null.
 */
package com.lemon.faceu.common.config;

import android.text.TextUtils;
import android.util.Pair;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ConfigParser {
    private static final String TAG = "ConfigParser";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parses a string such as [(k1=v1|k2=v2),(k3=v3)] into key-value pairs.
     */
    public static List<Pair<String, String>> parseKvList(String kvString) {
        if (PatchProxy.isSupport(new Object[]{kvString}, null, changeQuickRedirect, true, 461, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{kvString}, null, changeQuickRedirect, true, 461, new Class[]{String.class}, List.class);
        }

        List<Pair<String, String>> records = new ArrayList<>();

        if (TextUtils.isEmpty(kvString) || kvString.length() < 2) {
            return records;
        }

        String str = kvString;
        try {
            str = str.trim();
            // Drops the first and last characters as the brackets without checking them: "[(a=b)]"
            // becomes "(a=b)".
            str = str.substring(1, str.length() - 1);
            // Items are split on every comma, so a value that itself contains a comma breaks its
            // group apart.
            String[] items = str.split(",");
            if (items != null) {
                for (String item : items) {
                    // The length is tested before trimming, so an item like "  a" passes, trims to
                    // one character and makes substring throw; the catch below then ends the whole
                    // parse, keeping the pairs already added.
                    if (item.length() > 2) {
                        item = item.trim();
                        item = item.substring(1, item.length() - 1);
                        String[] kvs = item.split("\\|");
                        if (kvs != null) {
                            for (String kv : kvs) {
                                // Only pieces with exactly one '=' are kept: "a=b=c" and "a" are
                                // skipped, and so is "a=" because split drops trailing empty
                                // strings.
                                String[] tmp = kv.split("=");
                                if (tmp != null && tmp.length == 2) {
                                    records.add(new Pair<>(tmp[0].trim(), tmp[1].trim()));
                                }
                            }
                        }
                    }

                }

            }
        } catch (Throwable t) {
            Logger2.error(TAG, "parseKvList error,string= " + str, t);
        }

        return records;
    }

    public static Map<String, String> parseXmlToMap(String xmlString, String rootMark, String encoding) {
        if (PatchProxy.isSupport(new Object[]{xmlString, rootMark, encoding}, null, changeQuickRedirect, true, 462, new Class[]{String.class, String.class, String.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{xmlString, rootMark, encoding}, null, changeQuickRedirect, true, 462, new Class[]{String.class, String.class, String.class}, Map.class);
        }

        int startPos = xmlString == null ? -1 : xmlString.indexOf('<');

        if (startPos < 0) {
            Logger2.error(TAG, "not xml format, xml: " + xmlString);
            return null;
        }

        // Text before the first '<' is cut off: "junk<a/>" has '<' at 4 and becomes "<a/>"; a null
        // input got -1 above and returned null.
        if (startPos > 0) {
            Logger2.warning(TAG, "fix xml header from + %d", startPos);
            xmlString = xmlString.substring(startPos);
        }

        if (StringUtils.isEmpty (xmlString)) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        Document doc = null;
        DocumentBuilder builder;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // With this feature on, a document carrying a DOCTYPE declaration fails to parse and
            // the method returns null.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // not every parser supports this feature
        }
        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            Logger2.error(TAG, "ParserConfigurationException " + e.getMessage());
            return null;
        }

        if (builder == null) {
            Logger2.error(TAG, "new Document Builder failed");
            return null;
        }

        try {
            // getBytes uses the platform default charset; encoding, when given, tells the parser
            // how to decode those bytes, so the two must agree for non-ASCII text.
            InputSource source = new InputSource(new ByteArrayInputStream(xmlString.getBytes()));
            if (encoding != null) {
                source.setEncoding(encoding);
            }
            doc = builder.parse(source);
            doc.normalize();
        } catch (DOMException e) {
            Logger2.error(TAG, "DOMException " + e.getMessage());
        } catch (SAXException e) {
            Logger2.error(TAG, "SAXException " + e.getMessage());
            return null;
        } catch (IOException e) {
            Logger2.error(TAG, "IOException " + e.getMessage());
            return null;
        } catch (Exception e) {
            Logger2.error(TAG, "Exception " + e.getMessage());
            return null;
        }

        if (doc == null) {
            Logger2.error(TAG, "new Document failed");
            return null;
        }

        Element root = doc.getDocumentElement();
        if (root == null) {
            Logger2.error(TAG, "getDocumentElement failed");
            return null;
        }

        // When the document element itself has the rootMark name the walk starts there; otherwise
        // the first descendant with that tag is used and any further ones are ignored after a
        // warning.
        if (null != rootMark && rootMark.equals(root.getNodeName())) {
            walkXmlNode(map, "", "", root, 0);
        } else {
            NodeList children = root.getElementsByTagName(rootMark);
            if (children.getLength() <= 0) {
                Logger2.error(TAG, "parse item null");
                return null;
            }
            if (children.getLength() > 1) {
                Logger2.warning(TAG, "parse items more than one");
            }

            walkXmlNode(map, "", "", children.item(0), 0);
        }

        return map;
    }

    /**
     * Keys grow by '.' plus the node name at each level. Example, walking <root
     * a="1"><item>x</item><item>y</item></root> from root: ".root.$a" is "1", ".root.item" is "x",
     * and the second item yields both ".root.item1" and ".root.item#1" as "y".
     */
    private static void walkXmlNode(Map<String, String> map, String key, String indexKey, Node node, int index) {
        if (PatchProxy.isSupport(new Object[]{map, key, indexKey, node, new Integer(index)}, null, changeQuickRedirect, true, 463, new Class[]{Map.class, String.class, String.class, Node.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map, key, indexKey, node, new Integer(index)}, null, changeQuickRedirect, true, 463, new Class[]{Map.class, String.class, String.class, Node.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        String displayName = node.getNodeName();
        if (displayName.equals("#text")) {
            // Text and CDATA are stored under the parent element's keys, replacing the null an
            // element node puts there; with several text children, such as whitespace around child
            // elements, the last one wins.
            map.put(key, node.getNodeValue());
            map.put(indexKey, node.getNodeValue());
        } else if (displayName.equals("#cdata-section")) {
            map.put(key, node.getNodeValue());
            map.put(indexKey, node.getNodeValue());
        } else {
            key += '.' + node.getNodeName();
            indexKey += '.' + node.getNodeName();

            // Index 0, the first sibling of its name, keeps the plain key; later ones get the
            // index appended, directly in key and after '#' in indexKey.
            if (index > 0) {
                key += index;
                map.put(key, node.getNodeValue());
                indexKey += "#" + index;
                map.put(indexKey, node.getNodeValue());
            } else {
                map.put(key, node.getNodeValue());
                map.put(indexKey, node.getNodeValue());
            }

            NamedNodeMap attrs = node.getAttributes();
            if (attrs != null) {
                for (int i = 0; i < attrs.getLength(); i++) {
                    Node attr = attrs.item(i);
                    map.put(key + ".$" + attr.getNodeName(), attr.getNodeValue());
                    map.put(indexKey + ".$" + attr.getNodeName(), attr.getNodeValue());
                }
            }

            // Counts siblings by node name, so text nodes are numbered too, but the text branches
            // ignore the index and still write the parent's keys.
            HashMap<String, Integer> attrNameNum = new HashMap<>();
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                int childrenNum = StringUtils.toIntOrZero(attrNameNum.get(child.getNodeName()));
                walkXmlNode(map, key, indexKey, child, childrenNum);
                attrNameNum.put(child.getNodeName(), childrenNum + 1);
            }
        }
    }
}
