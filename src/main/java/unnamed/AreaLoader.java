/*
 * Builds a list of AreaItem once from the bundled asset area.xml. The private constructor does all
 * the work: it parses the file with the standard DOM parser and turns each bean element into one
 * item. It fills id, name and telephoneCode from that bean's property elements. getInstance
 * creates the single instance on the first call, and callers then read the public areaItems list
 * directly.
 */
package unnamed;

import android.content.Context;

import com.videogo.restful.bean.resp.AreaItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * area.xml加载
 */
public class AreaLoader {

    /**
     * Filled once by the constructor in document order, one entry per bean; stays empty when the
     * asset can't be opened or parsed.
     */
    public List<AreaItem> areaItems = new ArrayList<>();

    private static AreaLoader instance;

    private AreaLoader(Context context) {
        try {
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputStream assetsInputStream = context.getAssets().open("area.xml");
            NodeList beans;
            try {
                beans = documentBuilder.parse(assetsInputStream).getDocumentElement().getElementsByTagName("bean");
            } finally {
                // Closed in finally so the asset stream is released even when parse throws.
                assetsInputStream.close();
            }
            for (int i = 0; i < beans.getLength(); i++) {
                AreaItem areaItem = new AreaItem();
                NodeList properties = ((Element) beans.item(i)).getElementsByTagName("property");
                for (int j = 0; j < properties.getLength(); j++) {
                    Element property = (Element) properties.item(j);
                    String attribute = property.getAttribute("name");
                    // A property with any other name is skipped, and a repeated name lets the
                    // later value win. Integer.valueOf throws NumberFormatException for a
                    // non-numeric id, including the empty string that getAttribute returns for a
                    // missing value. That exception is not caught here, so it leaves getInstance
                    // and instance stays null.
                    if ("id".equals(attribute)) {
                        areaItem.setId(Integer.valueOf(property.getAttribute("value")));
                    }
                    if ("name".equals(attribute)) {
                        areaItem.setName(property.getAttribute("value"));
                    }
                    if ("telephoneCode".equals(attribute)) {
                        areaItem.setTelephoneCode(property.getAttribute("value"));
                    }
                }
                areaItems.add(areaItem);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked creation under the class lock; the context is used only by the first
     * successful call, and later arguments are ignored.
     */
    public static AreaLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (AreaLoader.class) {
                if (instance == null) {
                    instance = new AreaLoader(context);
                }
            }
        }
        return instance;
    }

}
