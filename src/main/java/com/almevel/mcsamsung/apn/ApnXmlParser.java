/*
 * Turns an XML document into a list of Knox ApnSettings objects using Android's pull parser. parse
 * positions the parser on the root, readApn walks the root's children and hands each entry element
 * to readEntry, which fills one ApnSettings from its child elements through readText. Unrecognised
 * elements are consumed whole by skip, so every reader returns with the parser on the end tag of
 * the element it started on.
 */
package com.almevel.mcsamsung.apn;

import android.util.Log;
import android.util.Xml;

import com.samsung.android.knox.net.apn.ApnSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ApnXmlParser {

    private static final String TAG = "ApnXmlParser";
    /**
     * A null namespace makes require match an element by name alone, which fits the parser having
     * namespace processing turned off.
     */
    private static final String ns = null;



    public List<ApnSettings> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            Log.d(TAG,"ApnXmlParser::parse");
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser work out the encoding from the document itself.
            parser.setInput(in, null);
            // Moves past the prolog and leading whitespace to the root start tag, throwing if the
            // first content is not a tag.
            parser.nextTag();
            return readApn(parser);
        } finally {
            // The stream is closed whether parsing succeeds or throws.
            in.close();
        }
    }

    private List<ApnSettings> readApn(XmlPullParser parser) throws XmlPullParserException, IOException {
        Log.d(TAG,"ApnXmlParser::readApn starts");
        List<ApnSettings> apns = new ArrayList<ApnSettings>();

        // The root must be an apns element, otherwise an XmlPullParserException is thrown.
        parser.require(XmlPullParser.START_TAG, ns, "apns");
        // Each child is read or skipped up to its own end tag, so the first end tag seen at this
        // level is the root's closing tag. Text between children is ignored.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Starts by looking for the entry tag
            if (name.equals("entry")) {
                apns.add(readEntry(parser));
            } else {
                skip(parser);
            }
        }
        Log.d(TAG,"ApnXmlParser::readApn ends");
        return apns;
    }

    // Parses the contents of an entry.
    private ApnSettings readEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        Log.d(TAG,"ApnXmlParser::readEntry starts");
        parser.require(XmlPullParser.START_TAG, ns, "entry");

        ApnSettings entry = new ApnSettings();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Maps each child tag to the matching APN field
            switch (name) {
                case "mvno_type":
                    entry.mvno_type = readText(parser, name);
                    break;
                case "mvno_value":
                    entry.mvno_value = readText(parser, name);
                    break;
                case "mmsProxy":
                    entry.mmsProxy = readText(parser, name);
                    break;
                case "mmsPort":
                    entry.mmsPort = readText(parser, name);
                    break;
                case "mcc":
                    entry.mcc = readText(parser, name);
                    break;
                case "mnc":
                    entry.mnc = readText(parser, name);
                    break;
                case "name":
                    entry.name = readText(parser, name);
                    break;
                case "apn":
                    entry.apn = readText(parser, name);
                    break;
                case "user":
                    entry.user = readText(parser, name);
                    break;
                case "password":
                    entry.password = readText(parser, name);
                    break;
                case "server":
                    entry.server = readText(parser, name);
                    break;
                case "proxy":
                    entry.proxy = readText(parser, name);
                    break;
                case "mmsc":
                    entry.mmsc = readText(parser, name);
                    break;
                case "port":
                    String strPortValue = readText(parser, name);
                    // An empty element such as <port/> keeps the default port; any other text,
                    // including padded text as in "<port> 80 </port>", goes to Integer.parseInt,
                    // whose NumberFormatException reaches the caller.
                    if(!strPortValue.isEmpty()) {
                        entry.port = Integer.parseInt(strPortValue);
                    }
                    break;
                case "protocol":
                    entry.protocol = readText(parser, name);
                    break;
                case "roamingProtocol":
                    entry.roamingProtocol = readText(parser, name);
                    break;
                case "authType":
                    String strAuthTypeValue = readText(parser, name);
                    // Same rule as port: empty text keeps the default and non-numeric text throws
                    // NumberFormatException.
                    if(!strAuthTypeValue.isEmpty()) {
                        entry.authType = Integer.parseInt(strAuthTypeValue);
                    }
                    break;
                case "type":
                    entry.type = readText(parser, name);
                    break;
                // Unknown child elements are skipped with all their content; a repeated known tag
                // overwrites the earlier value.
                default:
                    skip(parser);
                    break;
            }
        }
        Log.d(TAG,"ApnXmlParser::readEntry ends");
        return entry;
    }

    // Reads the text content of a simple element.
    private String readText(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, tag);
        String result = "";

        // For an empty element the next event is already the end tag and result stays ""; after
        // text content one more step reaches the end tag.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }

        // If the element holds a child element instead of plain text, the parser is not on the
        // matching end tag here and require throws.
        parser.require(XmlPullParser.END_TAG, ns, tag);

        return result;
    }

    /**
     * Must be called on a start tag, or it throws IllegalStateException; it leaves the parser on
     * that element's end tag.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // depth counts open elements: for <a><b/></a> it goes 1, 2 at <b>, 1 at </b>, 0 at </a>,
        // where the loop stops.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
