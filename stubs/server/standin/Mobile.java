// Stand-in for the company's back end (see StandInServer): the answers of mobile.php and the
// other scripts, computed from the stand-in's data.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

class Mobile {
    private static final String[] RECAPE_CODES = {"1", "2", "3", "5555", "6666", "8888", "4444", "7777"};

    static String answer(JSONObject data, Map<String, String> q) throws Exception {
        String todo = String.valueOf(q.get("todo"));
        if (todo.equals("ARTICLES")) {
            return articles(data, q);
        }
        JSONObject account = account(data, q.get("U"), q.get("P"));
        if (account == null) {
            if (todo.equals("AUTHENTICATION") || todo.equals("LISTCARDS") || todo.equals("DETAILS") || todo.equals("RECAPE")) {
                return new JSONObject().put("Connected", "false").put("Type", "").put("IdClient", "").put("NCarte", "")
                        .put("Cartes", new JSONArray()).put("DETAILS", new JSONArray()).put("Content", "INNEXISTANT").toString();
            }
            return "ko";
        }
        String login = account.getString("login");
        if (todo.equals("AUTHENTICATION")) {
            return new JSONObject().put("Connected", "true").put("Type", account.getString("type"))
                    .put("IdClient", account.getString("idclient")).put("NCarte", account.getString("ncarte"))
                    .put("Content", "OK").toString();
        } else if (todo.equals("LISTCARDS")) {
            JSONArray cards = new JSONArray();
            JSONArray owned = account.getJSONArray("cards");
            for (int i = 0; i < owned.length(); i++) {
                JSONObject card = owned.getJSONObject(i);
                StringBuilder vhs = new StringBuilder();
                JSONArray vehicles = data.getJSONArray("vehicles");
                for (int j = 0; j < vehicles.length(); j++) {
                    JSONObject v = vehicles.getJSONObject(j);
                    if (v.getString("pan_carte").length() >= 5 && card.getString("pan").endsWith(v.getString("pan_carte"))) {
                        vhs.append(vhs.length() == 0 ? "" : "|").append(v.getString("matricule"));
                    }
                }
                cards.put(new JSONObject().put("PAN", card.getString("pan")).put("NOM", card.getString("nom")).put("VHS", vhs.toString()));
            }
            return new JSONObject().put("Connected", "true").put("Cartes", cards).toString();
        } else if (todo.equals("DETAILS")) {
            return new JSONObject().put("Connected", "true").put("DETAILS", transactions(data, account, q)).put("Content", "OK").toString();
        } else if (todo.equals("RECAPE")) {
            JSONArray transactions = transactions(data, account, q);
            JSONObject recape = new JSONObject();
            JSONObject products = data.getJSONObject("products");
            for (String code : RECAPE_CODES) {
                JSONObject product = products.getJSONObject(code);
                double quantite = 0, montant = 0;
                for (int i = 0; i < transactions.length(); i++) {
                    JSONObject t = transactions.getJSONObject(i);
                    if (t.getString("P").equals(product.getString("P"))) {
                        quantite += t.getDouble("Q");
                        montant += t.getDouble("M");
                    }
                }
                recape.put(code, new JSONObject().put("C", product.getString("C")).put("P", product.getString("P"))
                        .put("Q", String.valueOf(quantite)).put("M", String.valueOf(montant)));
            }
            return new JSONObject().put("Connected", "true").put("Content", "OK").put("RECAPE", recape).toString();
        } else if (todo.equals("INSERTVEHICULE")) {
            JSONArray vehicles = data.getJSONArray("vehicles");
            int index = find(vehicles, "matricule", q.get("matricule"));
            boolean insert = "insert".equals(q.get("op"));
            if (insert && index >= 0) {
                return "exist";
            }
            if (!insert && index < 0) {
                return "ko";
            }
            JSONObject vehicle = new JSONObject().put("login", login);
            for (String field : new String[]{"matricule", "libelle", "marque", "modele", "motorisation", "carburant", "reservoir", "km_courant", "pan_carte"}) {
                vehicle.put(field, String.valueOf(q.get(field)));
            }
            if (insert) {
                vehicles.put(vehicle);
            } else {
                vehicles.put(index, vehicle);
            }
            return "ok";
        } else if (todo.equals("DELETEVEHICULE")) {
            return remove(data.getJSONArray("vehicles"), "matricule", q.get("matricule"));
        } else if (todo.equals("INSERTTRANSACTION")) {
            JSONArray transactions = data.getJSONArray("transactions");
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(q.get("date"));
            transactions.put(new JSONObject().put("NUM", nextId(transactions, "NUM")).put("PAN", q.get("pan"))
                    .put("MAT", q.get("matricule")).put("NOM", "").put("DH", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date))
                    .put("STATION", q.get("idStation")).put("C", q.get("categorie")).put("P", q.get("produit"))
                    .put("Q", Double.parseDouble(q.get("quantite"))).put("M", Double.parseDouble(q.get("montant")))
                    .put("K", Integer.parseInt(q.get("kilometrage"))).put("mode", q.get("mode")));
            return "ok";
        } else if (todo.equals("INSERTALERT")) {
            JSONArray alerts = data.getJSONArray("alerts");
            int id = Integer.parseInt(q.get("id"));
            JSONObject alert = new JSONObject().put("login", login);
            for (String field : new String[]{"matricule", "nom_alert", "date_declenche", "distance_declenche", "frequence_date",
                    "frequence_distance", "description", "type_frequence_temps", "type"}) {
                alert.put(field, String.valueOf(q.get(field)));
            }
            if (id == 0) {
                for (int i = 0; i < alerts.length(); i++) {
                    JSONObject a = alerts.getJSONObject(i);
                    if (a.getString("matricule").equals(q.get("matricule")) && a.getString("nom_alert").equals(q.get("nom_alert"))) {
                        return "exist";
                    }
                }
                id = nextId(alerts, "id");
                alerts.put(alert.put("id", id));
            } else {
                int index = find(alerts, "id", String.valueOf(id));
                if (index < 0) {
                    return "ko";
                }
                alerts.put(index, alert.put("id", id));
            }
            return "ok|" + id;
        } else if (todo.equals("DELETEALERTE")) {
            return remove(data.getJSONArray("alerts"), "id", q.get("id_alert"));
        }
        return "ko";
    }

    private static JSONObject account(JSONObject data, String login, String password) throws Exception {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("login").equals(login) && a.getString("password").equals(password)) {
                return a;
            }
        }
        return null;
    }

    private static int find(JSONArray items, String key, String value) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (String.valueOf(items.getJSONObject(i).get(key)).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static String remove(JSONArray items, String key, String value) throws Exception {
        int index = find(items, key, value);
        if (index < 0) {
            return "ko";
        }
        items.remove(index);
        return "ok";
    }

    private static int nextId(JSONArray items, String key) throws Exception {
        int max = 0;
        for (int i = 0; i < items.length(); i++) {
            max = Math.max(max, items.getJSONObject(i).getInt(key));
        }
        return max + 1;
    }

    /** The account's transactions of the CARDS (pan endings joined by "-", or ALL) from DD to DF (yyyyMMdd). */
    private static JSONArray transactions(JSONObject data, JSONObject account, Map<String, String> q) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat dh = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date start = day.parse(q.get("DD"));
        Date end = new Date(day.parse(q.get("DF")).getTime() + 86400000L - 1);
        String[] chosen = String.valueOf(q.get("CARDS")).split("-");
        JSONArray owned = account.getJSONArray("cards");
        JSONArray all = data.getJSONArray("transactions");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            Date date = dh.parse(t.getString("DH"));
            if (date.before(start) || date.after(end)) {
                continue;
            }
            for (int c = 0; c < owned.length(); c++) {
                String pan = owned.getJSONObject(c).getString("pan");
                boolean ofCard = pan.endsWith(t.getString("PAN"));
                boolean wanted = chosen[0].equals("ALL");
                for (String ending : chosen) {
                    wanted |= !ending.isEmpty() && pan.endsWith(ending);
                }
                if (ofCard && wanted) {
                    JSONObject copy = new JSONObject(t.toString()).put("PAN", pan);
                    if (copy.getString("NOM").isEmpty()) {
                        copy.put("NOM", owned.getJSONObject(c).getString("nom"));
                    }
                    result.put(copy);
                    break;
                }
            }
        }
        return result;
    }

    private static String articles(JSONObject data, Map<String, String> q) throws Exception {
        JSONArray all = data.getJSONArray("articles");
        int by = q.containsKey("BY") ? Integer.parseInt(q.get("BY")) : all.length();
        int page = q.containsKey("P") ? Integer.parseInt(q.get("P")) : 1;
        JSONArray articles = new JSONArray();
        for (int i = (page - 1) * by; i < Math.min(all.length(), page * by); i++) {
            articles.put(all.getJSONObject(i));
        }
        return new JSONObject().put("Connected", "true").put("NBRPAGES", (all.length() + by - 1) / by)
                .put("ARTICLES", articles).toString();
    }

    static String stations(JSONObject data, Map<String, String> q) throws Exception {
        int version = Integer.parseInt(q.get("VERSION"));
        JSONArray all = data.getJSONArray("stations");
        JSONArray newer = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("VERSION") > version) {
                newer.put(all.getJSONObject(i));
            }
        }
        return newer.toString();
    }

    static String prices(JSONObject data) throws Exception {
        JSONArray all = data.getJSONArray("stations");
        JSONArray prices = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            prices.put(new JSONObject().put("SAP", s.getString("id")).put("G", s.getDouble("G")).put("S", s.getDouble("S")));
        }
        return prices.toString();
    }

    /** A plain route with no road data: origin, the corner at the origin's latitude and the destination's longitude, destination. */
    static String directions(String origin, String destination) {
        // Origin and destination must be given as "lat,lng". Google's service also takes
        // addresses, but here a value without a comma makes the split too short, and the exception
        // closes the connection with no answer. Each step also carries only its two ends, without
        // the polyline, distance and duration that Google gives.
        String[] o = origin.split(","), d = destination.split(",");
        String[][] points = {o, {o[0], d[1]}, d};
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>OK</status><route><leg>");
        for (int i = 0; i < 2; i++) {
            xml.append("<step><start_location><lat>").append(points[i][0]).append("</lat><lng>").append(points[i][1])
                    .append("</lng></start_location><end_location><lat>").append(points[i + 1][0]).append("</lat><lng>")
                    .append(points[i + 1][1]).append("</lng></end_location></step>");
        }
        return xml.append("</leg></route></DirectionsResponse>").toString();
    }

    /** A plain picture, one colour per name. */
    static byte[] picture(String name) throws Exception {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
