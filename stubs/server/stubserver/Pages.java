/*
 * Stand-in for the app's backend, written for this project (stubs/server): the page answers of
 * PageList (types 1, 2, 3), Review/Get and list.php, built from stubdata.json and what clients sent.
 * Shapes are documented in stubs/server/README.md.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

final class Pages {

    /** A parsed token list (Filters / ActionParam grammar) plus the point and radius of a search. */
    static final class Query {
        final List<String> raw = new ArrayList<>();
        final Map<String, List<String[]>> tokens = new LinkedHashMap<>();
        Double lat, lng;
        double radius = -1;
        String search = "";

        String first(String field) {
            List<String[]> v = tokens.get(field);
            return v == null || v.size() != 1 || v.get(0).length == 0 ? null : v.get(0)[0];
        }
    }

    private static final double NEAR_BY_METERS = 50000;
    private final StubServer server;
    private final JsonObject data;

    Pages(StubServer server) {
        this.server = server;
        this.data = server.data;
    }

    // ---- PageList -------------------------------------------------------------------------

    JsonObject pageList(Map<String, String> p) {
        switch (p.getOrDefault("PageType", "")) {
            case "1": return landing(p);
            case "2": return list(p);
            case "3": return detail(place(p.getOrDefault("EntityId", "")));
            default: throw new StubServer.Fail("نوع صفحه نامعتبر است.");
        }
    }

    /** The context (EntityType/EntityId/ActionParam) and each section's own query must both match. */
    private JsonObject landing(Map<String, String> p) {
        String type = p.getOrDefault("EntityType", ""), id = p.getOrDefault("EntityId", "");
        String ctx = join(p.getOrDefault("ActionParam", ""), type.matches("[1-4]") ? "entity_" + type : "",
                type.equals("5") && !id.isEmpty() ? "city_" + id : "");
        Query c = query(ctx);
        String entity = c.first("entity"), city = c.first("city");
        JsonArray modules = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("landing")) {
            JsonObject t = e.getAsJsonObject();
            String source = str(t, "source"), title = str(t, "title");
            JsonArray detail = new JsonArray();
            if ("SeeAllButton".equals(str(t, "type"))) {
                if (entity != null) modules.add(obj("type", "SeeAllButton", "title", title, "actionEntity", entity));
                continue;
            } else if ("categories".equals(source)) {
                if (c.tokens.containsKey("entity")) continue;
                for (String k : data.getAsJsonObject("entities").keySet()) {
                    if (hits(query(join(ctx, "entity_" + k))).isEmpty()) continue;
                    detail.add(obj("id", k, "title", str(data.getAsJsonObject("entityTitles"), k), "cover",
                            str(data.getAsJsonObject("categoryCovers"), k), "displayType", "Category", "pagetype", "0",
                            "params", join(ctx, "entity_" + k), "entity", k, "entityId", city == null ? "" : city));
                }
            } else if ("cities".equals(source)) {
                if (c.tokens.containsKey("city")) continue;
                for (JsonElement ce : data.getAsJsonArray("cities")) {
                    int n = hits(query(join(ctx, "city_" + str(ce.getAsJsonObject(), "id")))).size();
                    if (n > 0) detail.add(cityItem(ce.getAsJsonObject(), n));
                }
            } else {
                String tokens = join(str(t, "query"), ctx);
                Query q = query(str(t, "query"));
                hits(q).stream().filter(x -> matches(x, c)).limit(t.has("limit") ? t.get("limit").getAsInt() : 6)
                        .forEach(x -> detail.add(item(x, q)));
                // A list narrowed beyond its entity type goes by its actionParams alone.
                Query scope = query(tokens);
                String actionEntity = scope.raw.size() == 1 ? scope.first("entity") : null;
                if (detail.size() > 0) modules.add(obj("type", str(t, "type"), "title", title, "showMore", true, "actionParams", tokens,
                        "actionEntity", actionEntity == null ? "" : actionEntity, "actionPageType", "2",
                        "actionPosition", t.has("actionPosition") ? str(t, "actionPosition") : "1", "detail", detail));
                continue;
            }
            if (detail.size() > 0) modules.add(obj("type", str(t, "type"), "title", title, "showMore", false, "actionParams", ctx,
                    "actionEntity", "", "actionPageType", "0", "actionPosition", "1", "detail", detail));
        }
        String title = city != null ? str(city(city), "title") : entity != null ? str(data.getAsJsonObject("entityTitles"), entity) : "خانه";
        return obj("title", title, "modules", modules);
    }

    private JsonObject list(Map<String, String> p) {
        String type = p.getOrDefault("EntityType", "");
        String action = p.getOrDefault("ActionParam", "");
        // The selected region applies unless the ActionParam names a region itself.
        boolean region = query(action).tokens.keySet().stream().anyMatch(k -> k.matches("city|country|province"));
        Query q = query(join(p.getOrDefault("Filters", ""), action, type.matches("[1-4]") ? "entity_" + type : "",
                region ? "" : join(prefixed("city_", p.get("City")), prefixed("country_", p.get("Country")), prefixed("province_", p.get("Province")))));
        try {
            q.lat = Double.valueOf(p.getOrDefault("Latitude", ""));
            q.lng = Double.valueOf(p.getOrDefault("Longitude", ""));
        } catch (NumberFormatException e) {
            q.lat = q.lng = null;
        }
        if ("true".equalsIgnoreCase(p.get("IsNearBy")) && q.radius < 0) q.radius = NEAR_BY_METERS;
        q.search = p.getOrDefault("Search", "").trim();
        JsonArray detail = new JsonArray();
        int size = number(p.get("PageSize"), 10), page = number(p.get("PageNumber"), 1), total;
        String entity = q.first("entity"), title;
        if (type.equals("5")) {
            List<JsonObject> cities = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("cities"))
                if (str(e.getAsJsonObject(), "title").contains(q.search)) cities.add(e.getAsJsonObject());
            total = cities.size();
            cities.stream().skip((long) (page - 1) * size).limit(size)
                    .forEach(c -> detail.add(cityItem(c, hits(query("city_" + str(c, "id"))).size())));
            title = "شهرها";
        } else {
            List<JsonObject> found = hits(q);
            total = found.size();
            found.stream().skip((long) (page - 1) * size).limit(size).forEach(x -> detail.add(item(x, q)));
            String city = q.first("city");
            title = entity != null ? str(data.getAsJsonObject("entityTitles"), entity) : city != null ? str(city(city), "title") : "نتایج";
        }
        return obj("title", title, "totalCount", String.valueOf(total), "modules",
                arr(obj("type", "RecyclerView", "title", title, "detail", detail)), "filters", type.equals("5") ? null : filters(q, entity));
    }

    private JsonArray filters(Query q, String entity) {
        JsonArray out = new JsonArray();
        List<String> scope = entity != null ? List.of(entity) : new ArrayList<>(data.getAsJsonObject("entities").keySet());
        int from = 1;
        for (JsonElement e : data.getAsJsonArray("filters")) {
            JsonObject g = e.getAsJsonObject();
            if (!Arrays.asList(str(g, "entity").split(",")).containsAll(scope)) continue;
            String type = str(g, "type"), field = str(g, "field");
            JsonObject f = obj("type", type, "title", str(g, "title"));
            if (type.equals("MultiSelect")) {
                JsonArray items = new JsonArray();
                Map<String, String> values = new LinkedHashMap<>();
                if (g.has("values")) for (JsonElement v : g.getAsJsonArray("values"))
                    values.put(v.getAsString(), field.equals("class") ? (v.getAsString().equals("0") ? "بدون ستاره" : v.getAsString() + " ستاره")
                            : "رده " + v.getAsString());
                else data.getAsJsonObject(field + "s").entrySet().forEach(x -> values.put(x.getKey(), x.getValue().getAsString()));
                List<String[]> chosen = q.tokens.getOrDefault(field.toLowerCase(), List.of());
                values.forEach((v, t) -> items.add(obj("title", t, "slug", field + "_" + v, "fieldName", field, "value", v,
                        "selected", chosen.stream().anyMatch(c -> c.length > 0 && c[0].equals(v)))));
                put(f, "isMultipleSelect", g.get("isMultipleSelect").getAsBoolean());
                put(f, "from", from++);
                put(f, "items", items);
            } else if (type.equals("RangeSlider")) {
                String slug = str(g, "priceSlug");
                List<Double> values = places().stream().filter(x -> scope.contains(str(x, "entityType")))
                        .map(x -> rangeValue(x, slug)).filter(v -> v != null).collect(Collectors.toList());
                if (values.isEmpty()) continue;
                long min = (long) Math.floor(values.stream().min(Double::compare).get());
                long max = (long) Math.ceil(values.stream().max(Double::compare).get());
                List<String[]> chosen = q.tokens.get(slug);
                String[] c = chosen == null ? new String[0] : chosen.get(0);
                put(f, "minstr", String.valueOf(min));
                put(f, "maxstr", String.valueOf(max));
                put(f, "priceSlug", slug);
                put(f, "fieldName", str(g, "fieldName"));
                put(f, "minimumValue", c.length > 0 && !c[0].isEmpty() ? c[0] : String.valueOf(min));
                put(f, "maximumValue", c.length > 1 && !c[1].isEmpty() ? c[1] : String.valueOf(max));
            } else if (type.equals("DateStartEnd")) {
                List<String[]> chosen = q.tokens.get("date");
                put(f, "startDateText", chosen == null || chosen.get(0).length < 1 ? "" : chosen.get(0)[0]);
                put(f, "endDateText", chosen == null || chosen.get(0).length < 2 ? "" : chosen.get(0)[1]);
            }
            out.add(f);
        }
        return out;
    }

    private JsonObject detail(JsonObject place) {
        String id = str(place, "id"), display = display(place), lat = str(place, "lat"), lng = str(place, "lng");
        JsonArray modules = new JsonArray();
        modules.add(obj("type", "DetailTitle", "title", str(place, "title"), "subtitle", str(place, "subtitle"), "rate", rate(place),
                "reviewCount", String.valueOf(reviewTotal(place)), "priceRange", str(place, "priceRange"),
                "additionalText", str(place, "additionalText"), "servieText", str(place, "servieText")));
        JsonArray gallery = new JsonArray();
        place.getAsJsonArray("photos").forEach(x -> gallery.add(obj("url", x.getAsString())));
        modules.add(obj("type", "HorizontalGallery2", "title", "تصاویر", "showMore", gallery.size() > 3, "imageGalleries", gallery));
        modules.add(obj("type", "ExpandableBox", "titledesc", "درباره " + str(place, "title"), "contentdesc", str(place, "description")));
        if (place.has("hotelClass")) modules.add(obj("type", "FeatureBoxNew", "star", Integer.parseInt(str(place, "hotelClass"))));
        if (place.has("modules")) place.getAsJsonArray("modules").forEach(m -> modules.add(m.deepCopy()));
        if (place.has("features") && place.getAsJsonArray("features").size() > 0) {
            JsonArray names = new JsonArray();
            place.getAsJsonArray("features").forEach(f -> names.add(obj("name", str(data.getAsJsonObject("features"), f.getAsString()))));
            modules.add(obj("type", "GridIconicBox", "title", "امکانات", "categories", names));
        }
        if (place.has("hours")) {
            JsonArray weekly = new JsonArray();
            JsonArray days = data.getAsJsonArray("weekdays"), hours = place.getAsJsonArray("hours");
            for (int i = 0; i < days.size(); i++) weekly.add(obj("day", days.get(i).getAsString(), "hours", hours.get(i).getAsString()));
            modules.add(obj("type", "BookingBox", "title", "ساعات کاری", "weekly", weekly));
        }
        modules.add(obj("type", "AddressBox", "addresstxt", str(place, "address"), "neighbourstxt", str(place, "neighbours"),
                "stationstxt", str(place, "stations"), "lattxt", lat, "lngtxt", lng));
        if (place.has("contact")) {
            JsonObject c = place.getAsJsonObject("contact");
            modules.add(obj("type", "ContactBox", "phonetxt", str(c, "phone"), "emailtxt", str(c, "email"), "websitetxt", str(c, "website"),
                    "tourFeatureList", c.has("socials") ? c.get("socials").deepCopy() : new JsonArray()));
        }
        JsonObject near = obj("type", "NearbyTest", "displayType", display);
        String[][] kinds = {{"1", "hotel"}, {"3", "attract"}, {"2", "restaurant"}};
        for (String[] k : kinds) {
            Query q = query("entity_" + k[0]);
            q.lat = Double.valueOf(lat);
            q.lng = Double.valueOf(lng);
            q.radius = NEAR_BY_METERS;
            if (hits(q).stream().anyMatch(x -> !str(x, "id").equals(id))) {
                put(near, k[1] + "Lat", lat);
                put(near, k[1] + "Lng", lng);
            }
        }
        if (near.size() > 2) modules.add(near);
        JsonArray counts = new JsonArray();
        for (int n : buckets(place)) counts.add(obj("count", String.valueOf(n)));
        String rate = rate(place), total = String.valueOf(reviewTotal(place));
        modules.add(obj("type", "ReviewBox", "ratetxt", rate, "reviewCount", total, "reviewCountlist", counts, "id", id, "displayType", display));
        JsonArray latest = new JsonArray();
        sortedReviews(place).stream().limit(3).forEach(r -> latest.add(reviewJson(r)));
        modules.add(obj("type", "ReviewsRecyclerView", "reviewCounts", counts.deepCopy(), "rate", rate, "count", total,
                "imageUrl", str(place, "cover"), "title", str(place, "title"), "id", id, "displayType", display, "reviews", latest));
        modules.add(obj("type", "AddButton", "entityId", id, "displayType", display, "buttonType", 1));
        modules.add(obj("type", "AddButton", "entityId", id, "displayType", display, "buttonType", 2));
        return obj("title", str(place, "title"), "entityId", id, "entityType", str(place, "entityType"), "displayType", display, "modules", modules);
    }

    // ---- reviews and the feed -------------------------------------------------------------

    JsonObject reviews(Map<String, String> p) {
        JsonObject place = place(p.getOrDefault("EntityId", ""));
        List<JsonObject> all = sortedReviews(place);
        int size = number(p.get("PageSize"), 10), page = number(p.get("PageNumber"), 1);
        JsonArray reviews = new JsonArray();
        all.stream().skip((long) (page - 1) * size).limit(size).forEach(r -> reviews.add(reviewJson(r)));
        return obj("title", str(place, "title"), "modules", arr(obj("type", "ReviewsRecyclerView",
                "detail", obj("reviews", reviews, "totalCount", String.valueOf(all.size())))));
    }

    JsonObject review(String id) {
        for (JsonObject place : places())
            for (JsonElement r : place.getAsJsonArray("reviews"))
                if (str(r.getAsJsonObject(), "id").equals(id)) return r.getAsJsonObject();
        throw new StubServer.Fail("نظر یافت نشد.");
    }

    /** The magazine page (MagazineWebFragment): an article on each place, from its description. */
    String magazine() {
        StringBuilder html = new StringBuilder("<html><body dir=\"rtl\"><h1>مجله</h1>");
        for (JsonObject place : places())
            html.append("<h2>").append(str(place, "title")).append("</h2><p>").append(str(place, "description")).append("</p>");
        return html.append("</body></html>").toString();
    }

    JsonArray feed() {
        JsonArray out = new JsonArray();
        places().stream().filter(x -> !sortedReviews(x).isEmpty())
                .sorted(Comparator.comparing((JsonObject x) -> str(sortedReviews(x).get(0), "createDate")).reversed())
                .forEach(x -> out.add(obj("ID", str(x, "id"), "title", str(x, "title"), "rate", rate(x), "review",
                        String.valueOf(reviewTotal(x)), "distanceText", "", "distanceValue", "",
                        "text", str(sortedReviews(x).get(0), "title"), "imageUrl", str(x, "cover"))));
        return out;
    }

    private List<JsonObject> sortedReviews(JsonObject place) {
        List<JsonObject> list = new ArrayList<>();
        place.getAsJsonArray("reviews").forEach(r -> list.add(r.getAsJsonObject()));
        list.sort(Comparator.comparing((JsonObject r) -> str(r, "createDate"))
                .thenComparing(r -> Integer.parseInt(str(r, "id"))).reversed());
        return list;
    }

    private JsonObject reviewJson(JsonObject r) {
        String author = r.has("userName") ? str(r, "userName") : str(r, "fullName");
        long written = places().stream().flatMap(x -> sortedReviews(x).stream())
                .filter(x -> author.equals(x.has("userName") ? str(x, "userName") : str(x, "fullName"))).count();
        String votes = String.valueOf(server.votes(str(r, "id")));
        JsonArray images = new JsonArray();
        if (r.has("images")) r.getAsJsonArray("images").forEach(i -> images.add(obj("categoryType", "1", "url", i.getAsString(), "typeName", "image")));
        return obj("reviewId", str(r, "id"), "title", str(r, "title"), "userReviewRating", str(r, "rate"), "createDate", str(r, "createDate"),
                "body", str(r, "body"), "fullName", str(r, "fullName"), "userName", str(r, "userName"), "avatarPath", str(r, "avatarPath"),
                "reviewCount", String.valueOf(written), "countLike", votes, "positive", votes, "images", images.size() > 0 ? images : null);
    }

    /** Reviews per rating 1..5 (very bad .. excellent): the seed counts plus the stored reviews. */
    int[] buckets(JsonObject place) {
        int[] b = new int[5];
        JsonArray counts = place.getAsJsonArray("counts");
        for (int i = 0; i < 5; i++) b[i] = counts.get(i).getAsInt();
        place.getAsJsonArray("reviews").forEach(r -> b[r.getAsJsonObject().get("rate").getAsInt() - 1]++);
        return b;
    }

    int reviewTotal(JsonObject place) { return Arrays.stream(buckets(place)).sum(); }

    String rate(JsonObject place) {
        int[] b = buckets(place);
        int total = reviewTotal(place), sum = 0;
        for (int i = 0; i < 5; i++) sum += b[i] * (i + 1);
        return total == 0 ? "0" : String.format(Locale.US, "%.1f", (double) sum / total);
    }

    // ---- matching -------------------------------------------------------------------------

    private Query query(String joined) {
        Query q = new Query();
        for (String t : joined.split(",")) {
            t = t.trim();
            if (t.isEmpty() || q.raw.contains(t)) continue;
            q.raw.add(t);
            if (t.matches("\\d+(\\.\\d+)?k?m")) {
                q.radius = Double.parseDouble(t.replaceAll("k?m$", "")) * (t.endsWith("km") ? 1000 : 1);
            } else {
                String[] parts = t.split("_", -1);
                q.tokens.computeIfAbsent(parts[0].toLowerCase(), k -> new ArrayList<>()).add(Arrays.copyOfRange(parts, 1, parts.length));
            }
        }
        return q;
    }

    private List<JsonObject> hits(Query q) {
        Comparator<JsonObject> order = q.lat != null ? Comparator.comparingDouble(x -> distance(x, q))
                : Comparator.comparingDouble((JsonObject x) -> Double.parseDouble(rate(x))).reversed();
        return places().stream().filter(x -> matches(x, q)).sorted(order).collect(Collectors.toList());
    }

    private boolean matches(JsonObject place, Query q) {
        for (Map.Entry<String, List<String[]>> e : q.tokens.entrySet())
            if (e.getValue().stream().noneMatch(v -> test(place, e.getKey(), v))) return false;
        if (!q.search.isEmpty() && !str(place, "title").contains(q.search)) return false;
        return q.radius < 0 || (q.lat != null && distance(place, q) <= q.radius);
    }

    private boolean test(JsonObject place, String field, String[] v) {
        String v0 = v.length > 0 ? v[0] : "";
        switch (field) {
            case "entity": return v0.equals(str(place, "entityType"));
            case "city": return v0.equals(str(place, "city"));
            case "province": case "country": return v0.equals(str(city(str(place, "city")), field));
            case "class": return v0.equals(str(place, "hotelClass"));
            case "pricerange": return v0.equals(str(place, "priceRange"));
            case "feature": case "tag": return place.has(field + "s") && place.getAsJsonArray(field + "s").contains(new JsonPrimitive(v0));
            case "price": case "night": {
                Double x = rangeValue(place, field);
                return x != null && (v0.isEmpty() || x >= Double.parseDouble(v0)) && (v.length < 2 || v[1].isEmpty() || x <= Double.parseDouble(v[1]));
            }
            case "date": {
                JsonObject tour = module(place, "TourDetailBox");
                if (tour == null) return false;
                LocalDate d = date(str(tour, "startDate"));
                return (v0.isEmpty() || !d.isBefore(date(v0))) && (v.length < 2 || v[1].isEmpty() || !d.isAfter(date(v[1])));
            }
            default: return true;
        }
    }

    private Double rangeValue(JsonObject place, String slug) {
        JsonObject tour = module(place, "TourDetailBox");
        String v = slug.equals("night") ? (tour == null ? null : str(tour, "nightCount")) : str(place, "price");
        return v == null ? null : Double.valueOf(v);
    }

    private static JsonObject module(JsonObject place, String type) {
        if (place.has("modules")) for (JsonElement m : place.getAsJsonArray("modules"))
            if (type.equals(str(m.getAsJsonObject(), "type"))) return m.getAsJsonObject();
        return null;
    }

    private static LocalDate date(String ymd) {
        String[] p = ymd.split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static double distance(JsonObject place, Query q) {
        double la1 = Math.toRadians(q.lat), la2 = Math.toRadians(Double.parseDouble(str(place, "lat")));
        double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(str(place, "lng")) - q.lng);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- items ----------------------------------------------------------------------------

    private JsonObject item(JsonObject place, Query q) {
        JsonArray tags = new JsonArray();
        place.getAsJsonArray("tags").forEach(t -> tags.add(obj("id", t.getAsString(), "title", str(data.getAsJsonObject("tags"), t.getAsString()))));
        JsonObject item = obj("id", str(place, "id"), "title", str(place, "title"), "cover", str(place, "cover"), "displayType", display(place),
                "rate", rate(place), "reviewCount", String.valueOf(reviewTotal(place)), "hotelClass", str(place, "hotelClass"),
                "priceRange", str(place, "priceRange"),
                "prices", place.has("price") ? arr(obj("price", str(place, "price"), "currency", str(place, "currency"))) : null,
                "location", obj("lat", str(place, "lat"), "lng", str(place, "lng")), "tags", tags, "pagetype", "3",
                "entity", str(place, "entityType"), "entityId", str(place, "id"), "label", str(place, "label"),
                "optionalText", str(city(str(place, "city")), "title"));
        if (q.lat != null) {
            double m = distance(place, q);
            put(item, "distanceText", m < 1000 ? Math.round(m) + " متر" : String.format(Locale.US, "%.1f کیلومتر", m / 1000));
            put(item, "distanceValue", String.valueOf(Math.round(m)));
        }
        return item;
    }

    private JsonObject cityItem(JsonObject city, int places) {
        String id = str(city, "id");
        return obj("id", id, "title", str(city, "title"), "cover", str(city, "cover"), "displayType", "City", "pagetype", "0",
                "params", "city_" + id, "entity", "5", "entityId", id, "location", obj("lat", str(city, "lat"), "lng", str(city, "lng")),
                "optionalText", places + " مکان");
    }

    // ---- data access and JSON helpers -----------------------------------------------------

    List<JsonObject> places() {
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray("places").forEach(x -> list.add(x.getAsJsonObject()));
        return list;
    }

    JsonObject place(String id) {
        return places().stream().filter(x -> str(x, "id").equals(id)).findFirst()
                .orElseThrow(() -> new StubServer.Fail("مکان یافت نشد."));
    }

    private JsonObject city(String id) {
        for (JsonElement c : data.getAsJsonArray("cities")) if (str(c.getAsJsonObject(), "id").equals(id)) return c.getAsJsonObject();
        return new JsonObject();
    }

    private String display(JsonObject place) { return str(data.getAsJsonObject("entities"), str(place, "entityType")); }

    private static String join(String... parts) {
        return Arrays.stream(parts).filter(s -> s != null && !s.isEmpty()).flatMap(s -> Arrays.stream(s.split(",")))
                .map(String::trim).filter(s -> !s.isEmpty()).distinct().collect(Collectors.joining(","));
    }

    private static String prefixed(String prefix, String value) { return value == null || value.isEmpty() ? "" : prefix + value; }

    private static int number(String s, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** An object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v instanceof JsonElement) o.add(key, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(key, (Number) v);
        else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
        else if (v != null) o.addProperty(key, v.toString());
    }
}
