/*
 * Stand-in for the AyFix backend, which cannot be had here. It serves, on this machine, the endpoints
 * of ServiciosService that the app calls, from datos.json loaded at start and kept in memory: each
 * answer is worked out from that data, and what the app sends (users, services, ratings,
 * pre-registrations) changes it until the process ends. JSON keys are the app's model field names.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Servidor {

    public static final int PUERTO_DEFAULT = 8080;
    public static final String DATOS_DEFAULT = "stubs/backend/datos.json";
    /** The language the app names as 1: Spanish. Names missing in another language fall back to it. */
    private static final String ESPANOL = "1";
    private static final double RADIO_TIERRA_KM = 6371.0;

    private final Gson gson = new Gson();
    private final Datos datos;
    private final HttpServer http;

    /**
     * Starts serving the data of the given file on localhost; port 0 takes a free one.
     */
    public static Servidor inicia(int puerto, Path archivo) throws IOException {
        return new Servidor(puerto, archivo);
    }

    /** Arguments: [port, by default 8080] [data file, by default stubs/backend/datos.json]. */
    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : PUERTO_DEFAULT;
        Path archivo = Paths.get(args.length > 1 ? args[1] : DATOS_DEFAULT);
        Servidor servidor = inicia(puerto, archivo);
        System.out.println("AyFix backend stand-in on " + servidor.url());
    }

    private Servidor(int puerto, Path archivo) throws IOException {
        try (Reader reader = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
            datos = gson.fromJson(reader, Datos.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        http.createContext("/", this::atiende);
        http.start();
    }

    /** The base URL the app's "ayfix.api" setting takes. */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void detiene() {
        http.stop(0);
    }

    private void atiende(HttpExchange exchange) throws IOException {
        int estado = 200;
        Object respuesta;
        try {
            JsonObject pedido = null;
            if (exchange.getRequestMethod().equals("POST")) {
                pedido = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            }
            respuesta = responde(exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring(1), pedido);
            if (respuesta == null) {
                estado = 404;
                respuesta = error("no such endpoint");
            }
        } catch (RuntimeException e) {
            estado = 400;
            respuesta = error(String.valueOf(e.getMessage()));
        }
        byte[] cuerpo = gson.toJson(respuesta).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(cuerpo);
        }
    }

    /** The answer to one request, or null when no endpoint has that method and path. */
    private synchronized Object responde(String metodo, String ruta, JsonObject p) {
        if (metodo.equals("GET")) {
            if (ruta.startsWith("ServiciosIng=")) {
                return servicios(ruta.substring("ServiciosIng=".length()));
            } else if (ruta.equals("Pais")) {
                return datos.paises;
            } else if (ruta.equals("gSocio")) {
                return datos.socios;
            }
            return null;
        }
        switch (ruta) {
            case "getCategorias":
                return subcategorias(entero(p, "idCat"), texto(p, "tipo"));
            case "FixManGeneral":
                return fixmen(null, null, texto(p, "busqueda"), p);
            case "FixManCategoria":
                return fixmen(subcategoriasDe(entero(p, "idServicio")), null, texto(p, "busqueda"), p);
            case "FixManSubCategoria":
                return fixmen(null, entero(p, "idSubCategoria"), "", p);
            case "gEntidades":
                return entidades(entero(p, "succes"));
            case "iFixman":
                return succes(preRegistra(p));
            case "vUsuario":
                return valida(texto(p, "email"), texto(p, "password"));
            case "InsertaUsuario":
                return succes(registra(texto(p, "nombre"), texto(p, "email"), texto(p, "password")));
            case "oPassword":
                return succes(usuario(texto(p, "correo")) != null ? 1 : 0);
            case "uUsuarioA":
                return succes(cambiaPassword(entero(p, "numUsuario"), texto(p, "pass"), texto(p, "passActualiza")));
            case "iServicio":
                return succes(registraServicio(p));
            case "uServicio":
                return succes(cancelaServicio(entero(p, "succes")));
            case "uCalificaServicio":
                return succes(califica(entero(p, "idServicio"), entero(p, "calificacion"), texto(p, "comentario")));
            case "gbannerRotativo":
                return datos.banners;
            default:
                return null;
        }
    }

    private List<JsonObject> servicios(String idioma) {
        List<JsonObject> lista = new ArrayList<>();
        for (Servicio servicio : datos.servicios) {
            JsonObject o = new JsonObject();
            o.addProperty("idServicio", servicio.idServicio);
            o.addProperty("servicio", nombre(servicio.nombres, idioma));
            o.addProperty("iconoServicio", servicio.iconoServicio);
            lista.add(o);
        }
        return lista;
    }

    private List<JsonObject> subcategorias(int idServicio, String idioma) {
        List<JsonObject> lista = new ArrayList<>();
        for (Subcategoria subcategoria : datos.subcategorias) {
            if (subcategoria.idServicio == idServicio) {
                JsonObject o = new JsonObject();
                o.addProperty("numCategoria", subcategoria.numCategoria);
                o.addProperty("categoria", nombre(subcategoria.nombres, idioma));
                o.addProperty("imagen", subcategoria.imagen);
                lista.add(o);
            }
        }
        return lista;
    }

    private Set<Integer> subcategoriasDe(int idServicio) {
        Set<Integer> ids = new HashSet<>();
        for (Subcategoria subcategoria : datos.subcategorias) {
            if (subcategoria.idServicio == idServicio) {
                ids.add(subcategoria.numCategoria);
            }
        }
        return ids;
    }

    /**
     * The fixmen within the given subcategories (all when null) or of one subcategory (any when
     * null) whose name, category or descriptions hold the text, case and accents aside, each with
     * its distance from the position asked, nearest first.
     */
    private List<JsonObject> fixmen(Set<Integer> enSubcategorias, Integer idSubCategoria, String busqueda, JsonObject p) {
        double lat = Double.parseDouble(texto(p, "lat"));
        double lng = Double.parseDouble(texto(p, "lng"));
        String buscado = normaliza(busqueda);
        List<Fixman> encontrados = new ArrayList<>();
        for (Fixman fixman : datos.fixmen) {
            if (enSubcategorias != null && !enSubcategorias.contains(fixman.idSubCat)) {
                continue;
            }
            if (idSubCategoria != null && fixman.idSubCat != idSubCategoria) {
                continue;
            }
            String textos = fixman.nombre + " " + fixman.apellidoPaterno + " " + categoria(fixman) + " "
                    + fixman.descripcionCorta + " " + fixman.descripcionCompleta;
            if (normaliza(textos).contains(buscado)) {
                encontrados.add(fixman);
            }
        }
        encontrados.sort(Comparator.comparingDouble(f -> distanciaKm(lat, lng, f)));
        List<JsonObject> lista = new ArrayList<>();
        for (Fixman fixman : encontrados) {
            JsonObject o = gson.toJsonTree(fixman).getAsJsonObject();
            o.remove("calificaciones");
            o.addProperty("calificacion", calificacion(fixman));
            o.addProperty("categoria", categoria(fixman));
            o.addProperty("distancia", String.format(Locale.US, "%.1f km", distanciaKm(lat, lng, fixman)));
            lista.add(o);
        }
        return lista;
    }

    private String categoria(Fixman fixman) {
        for (Subcategoria subcategoria : datos.subcategorias) {
            if (subcategoria.numCategoria == fixman.idSubCat) {
                return nombre(subcategoria.nombres, ESPANOL);
            }
        }
        return "";
    }

    /** The average of the fixman's ratings with one decimal, or "0.0" before the first. */
    private static String calificacion(Fixman fixman) {
        double suma = 0;
        for (int c : fixman.calificaciones) {
            suma += c;
        }
        return String.format(Locale.US, "%.1f", fixman.calificaciones.isEmpty() ? 0 : suma / fixman.calificaciones.size());
    }

    /** Great-circle distance by the haversine formula. */
    private static double distanciaKm(double lat, double lng, Fixman fixman) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(Double.parseDouble(fixman.lat));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(fixman.lng) - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * RADIO_TIERRA_KM * Math.asin(Math.sqrt(a));
    }

    private List<Entidad> entidades(int numPais) {
        List<Entidad> lista = new ArrayList<>();
        for (Entidad entidad : datos.entidades) {
            if (entidad.numPais == numPais) {
                lista.add(entidad);
            }
        }
        return lista;
    }

    /** A pre-registration needs every field but the email; 1 when stored. */
    private int preRegistra(JsonObject p) {
        for (String campo : new String[]{"nombre", "apellidoPaterno", "apellidoMaterno", "telefono", "direccion"}) {
            if (texto(p, campo).trim().isEmpty()) {
                return 0;
            }
        }
        datos.preRegistros.add(p);
        return 1;
    }

    private List<JsonObject> valida(String email, String password) {
        Usuario usuario = usuario(email);
        List<JsonObject> lista = new ArrayList<>();
        if (usuario != null && usuario.password.equals(password)) {
            JsonObject login = new JsonObject();
            login.addProperty("num", usuario.num);
            login.addProperty("nombre", usuario.nombre);
            lista.add(login);
        }
        return lista;
    }

    /** The new user's number, or 0 when the email is taken. */
    private int registra(String nombre, String email, String password) {
        if (usuario(email) != null) {
            return 0;
        }
        Usuario usuario = new Usuario();
        usuario.num = 1;
        for (Usuario otro : datos.usuarios) {
            usuario.num = Math.max(usuario.num, otro.num + 1);
        }
        usuario.nombre = nombre;
        usuario.email = email;
        usuario.password = password;
        datos.usuarios.add(usuario);
        return usuario.num;
    }

    private Usuario usuario(String email) {
        for (Usuario usuario : datos.usuarios) {
            if (usuario.email.equalsIgnoreCase(email.trim())) {
                return usuario;
            }
        }
        return null;
    }

    private int cambiaPassword(int num, String actual, String nuevo) {
        for (Usuario usuario : datos.usuarios) {
            if (usuario.num == num && usuario.password.equals(actual)) {
                usuario.password = nuevo;
                return 1;
            }
        }
        return 0;
    }

    /** Records a service the user asked a fixman for; its new id. */
    private int registraServicio(JsonObject p) {
        ServicioPedido servicio = new ServicioPedido();
        servicio.idServicio = datos.servicioPedidos.size() + 1;
        servicio.idUsuarioApp = entero(p, "idUsuarioApp");
        servicio.idEntUt = entero(p, "idEntUt");
        servicio.idSubcat = entero(p, "IdSubcat");
        servicio.fechaHora = texto(p, "fechaHora");
        datos.servicioPedidos.add(servicio);
        return servicio.idServicio;
    }

    private int cancelaServicio(int idServicio) {
        ServicioPedido servicio = servicioPedido(idServicio);
        if (servicio == null) {
            return 0;
        }
        servicio.cancelado = true;
        return 1;
    }

    /** Records a rating of 1 to 5 on the service's fixman, whose calificacion becomes the average. */
    private int califica(int idServicio, int calificacion, String comentario) {
        ServicioPedido servicio = servicioPedido(idServicio);
        if (servicio == null || calificacion < 1 || calificacion > 5) {
            return 0;
        }
        servicio.calificacion = calificacion;
        servicio.comentario = comentario;
        for (Fixman fixman : datos.fixmen) {
            if (fixman.idEntUt == servicio.idEntUt) {
                fixman.calificaciones.add(calificacion);
            }
        }
        return 1;
    }

    private ServicioPedido servicioPedido(int idServicio) {
        for (ServicioPedido servicio : datos.servicioPedidos) {
            if (servicio.idServicio == idServicio) {
                return servicio;
            }
        }
        return null;
    }

    /** Answers are built from ArrayList and JsonObject: Gson 2.8 cannot read the JDK's private collections. */
    private static List<JsonObject> succes(int valor) {
        JsonObject o = new JsonObject();
        o.addProperty("succes", valor);
        List<JsonObject> lista = new ArrayList<>();
        lista.add(o);
        return lista;
    }

    private static JsonObject error(String mensaje) {
        JsonObject o = new JsonObject();
        o.addProperty("error", mensaje);
        return o;
    }

    private static String nombre(Map<String, String> nombres, String idioma) {
        return nombres.containsKey(idioma) ? nombres.get(idioma) : nombres.get(ESPANOL);
    }

    private static String normaliza(String texto) {
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** A field of the request as text, "" when it is missing or null. */
    private static String texto(JsonObject p, String campo) {
        JsonElement e = p.get(campo);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A number field of the request, sent as a number or as its text. */
    private static int entero(JsonObject p, String campo) {
        return Integer.parseInt(texto(p, campo).trim());
    }

    static class Datos {
        List<Servicio> servicios;
        List<Subcategoria> subcategorias;
        List<Fixman> fixmen;
        List<Pais> paises;
        List<Entidad> entidades;
        List<Socio> socios;
        List<Banner> banners;
        List<Usuario> usuarios;
        List<ServicioPedido> servicioPedidos = new ArrayList<>();
        List<JsonObject> preRegistros = new ArrayList<>();
    }

    static class Servicio {
        int idServicio;
        Map<String, String> nombres;
        String iconoServicio;
    }

    static class Subcategoria {
        int numCategoria;
        int idServicio;
        Map<String, String> nombres;
        String imagen;
    }

    static class Fixman {
        int idEntUt;
        int idSubCat;
        String rutaImagen;
        String nombre;
        String apellidoPaterno;
        String numeroFixman;
        String telefono;
        String descripcionCompleta;
        String certificados;
        String lat;
        String lng;
        String linkRedes;
        String descripcionCorta;
        List<Integer> calificaciones;
    }

    static class Pais {
        int numPais;
        String pais;
        String bandera;
        int numMin;
        int numMax;
    }

    static class Entidad {
        String idEntidad;
        String entidad;
        int numPais;
    }

    static class Socio {
        int idAsociadoComercial;
        String asociadoComercial;
        String ruta;
        String link;
    }

    static class Banner {
        int idBanner;
        String ruta;
        String link;
        int posPantalla;
        int posArreglo;
    }

    static class Usuario {
        int num;
        String nombre;
        String email;
        String password;
    }

    static class ServicioPedido {
        int idServicio;
        int idUsuarioApp;
        int idEntUt;
        int idSubcat;
        String fechaHora;
        boolean cancelado;
        int calificacion;
        String comentario;
    }
}
