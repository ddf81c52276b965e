package ma.petrom.mmahfoud.petrom.station;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The route between two points, from the directions service's XML document.
 */
public class GMapV2Direction {

    /**
     * The directions document from start to end for the travel mode, or null without an answer.
     */
    public Document getDocument(LatLng start, LatLng end, String mode) {
        String url = "http://maps.googleapis.com/maps/api/directions/xml?origin=" + start.latitude + ","
                + start.longitude + "&destination=" + end.latitude + "," + end.longitude
                + "&sensor=false&units=metric&mode=" + mode;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream input = connection.getInputStream();
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input);
            input.close();
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The route's points in order: the start of each step, then the end of the last one.
     */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            Element step = (Element) steps.item(i);
            points.add(location(step, "start_location"));
            if (i == steps.getLength() - 1) {
                points.add(location(step, "end_location"));
            }
        }
        return points;
    }

    private LatLng location(Element step, String name) {
        Element location = (Element) step.getElementsByTagName(name).item(0);
        return new LatLng(Double.parseDouble(location.getElementsByTagName("lat").item(0).getTextContent()),
                Double.parseDouble(location.getElementsByTagName("lng").item(0).getTextContent()));
    }
}
