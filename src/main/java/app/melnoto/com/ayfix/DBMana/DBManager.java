/*
 * Keeps one writable SQLite handle and defines the local tables for the active user, fixed
 * banners, rotating banners, services, favourites, a fixman record, states, municipalities and a
 * banner location. Each insert first turns its arguments or model object into ContentValues
 * through the matching generaContentValues_ method and then calls db.insert. Reads build SQL text
 * and return either an open Cursor, which whoever receives it has to close, or a value counted or
 * read from one. Most methods catch any exception, print it and return null, 0 or false.
 * get_MisServicios and get_MisFavoritos first look up the user whose activo is 1, so that row has
 * to be set by insert_UsuarioActivo or updateUsuario before they find anything.
 */
package app.melnoto.com.ayfix.DBMana;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.melnoto.com.ayfix.Models.BannersRotativos;
import app.melnoto.com.ayfix.Models.Fixman;
import app.melnoto.com.ayfix.Models.LocationBanner;

/**
 * Column and table names live in public static fields, so other classes can build queries or read
 * cursors by the same names used here.
 */
public class DBManager {

    //UsuarioActivo
    public static String ID_USUARIO = "idusuario";
    public static String EMAIL = "email";
    public static String NOMBRE = "nombre";
    public static String ACTIVO = "activo";
    /**
     * Rows are kept at logout with activo set to 0, so this table can hold several users; the
     * current one is whichever row has activo equal to 1.
     */
    public static String USUARIO_ACTIVO = "UsuarioActivo";

    /**
     * Holds the helper that opened db.
     */
    private DBHelper helper;
    /**
     * The single handle that every query and write in this class goes through.
     */
    private SQLiteDatabase db;

    public DBManager(Context context)
    {
        helper=new DBHelper(context);
        // Opened once per instance, so every DBManager keeps its own writable handle for as long
        // as it is used.
        db=helper.getWritableDatabase();
    }


    /**
     * Built once at class initialisation from the name fields above it; since those fields are not
     * final, each must be declared before this line or its place in the text would read null, and
     * changing a field later leaves this text as it was. The result is "create table UsuarioActivo
     * (idusuario int  ,email text  ,nombre text  ,activo int  );", with no key or unique column,
     * so inserting the same idusuario twice stores two rows.
     */
    public static final String CREATE_TABLE_USUARIO_ACTIVO="create table "+
            USUARIO_ACTIVO+
            " ("+
            ID_USUARIO+
            " int"+" " +" ,"
            + EMAIL + " text" + " " + " ,"
            + NOMBRE + " text" + " " + " ,"
            + ACTIVO + " int" + " " +
            " );";


    //Banners
    public static String ID_BANNER = "idbanner";
    public static String RUTA = "ruta";
    public static String BANNER = "Banner";

    /**
     * Yields "create table Banner (idbanner int  ,ruta text  );"; idbanner holds the screen slot
     * passed to insert_Banner, which get_BannerP1 to get_BannerP3 select by.
     */
    public static final String CREATE_TABLE_BANNER=
            "create table "+
                    BANNER+
                    " ("+
                    ID_BANNER+
                    " int"+" " +" ,"
                    + RUTA + " text" + " " +
                    " );";


    //Banners Rotativos
    public static String ID_BANNER_ROTATIVO = "idBanner";
    /**
     * Shares the text "ruta" with RUTA, which is harmless because the two belong to different
     * tables.
     */
    public static String RUTA_ROTATIVO = "ruta";
    public static String LINK_ROTATIVO = "link";
    public static String BANNER_ROTATIVO = "BannerRotativo";
    public static String POSPANTALLA_ROTATIVO = "posPantalla";
    public static String POSARREGLO_ROTATIVO = "posArreglo";

    /**
     * posPantalla selects the screen a banner belongs to and posArreglo sets its place within that
     * screen; get_BannerRotativosPosicion filters on the first and sorts on the second.
     */
    public static final String CREATE_TABLE_BANNER_ROTATIVO=
            "create table "+
                    BANNER_ROTATIVO+
                    " ("+
                    ID_BANNER_ROTATIVO+
                    " int"+" " +" ,"
                    + RUTA_ROTATIVO + " text" + " " + " ,"
                    + LINK_ROTATIVO + " text" + " " + " ,"
                    + POSPANTALLA_ROTATIVO + " int" + " " + " ,"
                    + POSARREGLO_ROTATIVO + " int" + " " +
                    " );";

    //Servicios
    public static String ID_SERVICIO = "idservicio";
    public static String ID_USUARIOAPP = "idusuarioapp";
    public static String IDENTUT = "idenut";
    public static String IDSUBCAT = "idsubcat";
    public static String IMAGEN = "imagen";
    public static String DESCRIPCION = "descripcion";
    public static String NOMBRE_SERVICIO ="nombre";
    public static String NUMERO_FIXMAN="numero";
    public static String SERVICIOS = "Servicios";

    /**
     * The user column idusuarioapp is what get_MisServicios filters on, using the active user's
     * id.
     */
    public static final String CREATE_TABLE_SERVICIOS=
            "create table "+
                    SERVICIOS+
                    " ("+
                    ID_SERVICIO+
                    " int"+" " +" ,"
                    + ID_USUARIOAPP+" int "+" ,"
                    +IDENTUT+" int"+" " +" ,"
                    + IDSUBCAT+" int"+" "+ " ,"
                    +IMAGEN + " text" + " "+ " ,"
                    +DESCRIPCION+ " text"+" "+ " ,"
                    + NOMBRE_SERVICIO+ " text"+" "+" ,"
                    +NUMERO_FIXMAN+" text"+" "+
                    " );";





    //Favoritos
    public static String ID_USUARIOAPP_FAV = "idusuarioapp";
    public static String IDENTUT_FAV = "idenut";
    public static String IDSUBCAT_FAV = "idsubcat";
    public static String IMAGEN_FAV = "imagen";
    public static String DESCRIPCION_FAV = "descripcion";
    public static String NOMBRE_SERVICIO_FAV ="nombre";
    public static String NUMERO_FIXMAN_FAV="numero";
    public static String TELEFONO_FAV = "telefono";
    public static String FAVORITOS = "Favoritos";

    /**
     * A favourite is identified by the three ids idusuarioapp, idenut and idsubcat together;
     * select * returns the columns in this order, with telefono before numero.
     */
    public static final String CREATE_TABLE_FAVORITOS=
            "create table "+
                    FAVORITOS+
                    " ("+
                    ID_USUARIOAPP_FAV+" int "+" ,"
                    +IDENTUT_FAV+" int"+" " +" ,"
                    + IDSUBCAT_FAV+" int"+" "+ " ,"
                    +IMAGEN_FAV + " text" + " "+ " ,"
                    +DESCRIPCION_FAV+ " text"+" "+ " ,"
                    + NOMBRE_SERVICIO_FAV+ " text"+" "+" ,"
                    +TELEFONO_FAV + " text"+" "+" ,"
                    + NUMERO_FIXMAN_FAV+" text"+" "+
                    " );";




    /**
     * Table name for the fixman record; get_Fixman reads only its first row.
     */
    public static String FIXMAN_FIX = "Fixman";

    public static String IDENTUT_FIX = "idEntUt";
    public static String IDSUBCAT_FIX = "idSubCat";
    public static String RUTAIMAGEN_FIX = "rutaImagen";
    public static String NOMBRE_FIX = "nombre";
    public static String APELLIDOPATERNO_FIX = "apellidoPaterno";
    public static String NUMEROFIXMAN_FIX = "numeroFixman";
    public static String CALIFICACION_FIX = "calificacion";
    public static String TELEFONO_FIX = "telefono";
    public static String CATEGORIA_FIX = "categoria";
    public static String DISTANCIA_FIX = "distancia";
    public static String DESCRIPCIONCOMPLETA_FIX = "descripcionCompleta";
    public static String CERTIFICADOS_FIX = "certificados";
    public static String LAT_FIX = "lat";
    public static String LNG_FIX = "lng";
    public static String LINKREDES_FIX= "linkRedes";
    public static String DESCRIPCIONCORTA_FIX = "descripcionCorta";




    /**
     * Only the two ids are int; every other field, coordinates and rating included, is stored as
     * text.
     */
    public static final String CREATE_TABLE_FIXMAN=
            "create table "+
                    FIXMAN_FIX+
                    " ("+
                    IDENTUT_FIX+" int "+" ,"
                    + IDSUBCAT_FIX + " int"+" " +" ,"
                    + RUTAIMAGEN_FIX+" text"+" "+" ,"
                    +NOMBRE_FIX+ " text"+" "+ " ,"
                    + APELLIDOPATERNO_FIX+ " text"+" "+" ,"
                    + NUMEROFIXMAN_FIX + " text"+" "+" ,"
                    +CALIFICACION_FIX+" text"+" "+" ,"
                    +TELEFONO_FIX+" text"+" "+" ,"
                    +CATEGORIA_FIX+" text"+" "+" ,"
                    +DISTANCIA_FIX+" text"+" "+" ,"
                    + DESCRIPCIONCOMPLETA_FIX+" text"+" "+" ,"
                    + CERTIFICADOS_FIX+" text"+" "+" ,"
                    + LAT_FIX +" text"+" "+" ,"
                    + LNG_FIX+" text"+" "+" ,"
                    + LINKREDES_FIX+" text"+" "+" ,"
                    +DESCRIPCIONCORTA_FIX+" text"+" "+
                    " );";


    //Entidad
    public static String ENTIDAD = "entidad";
    /**
     * The table and its name column are both called "entidad", so select * from entidad returns
     * idEntidad and then entidad.
     */
    public static String IDENTIDAD = "idEntidad";
    public static String ENTIDAD_N = "entidad";

    public static final String CREATE_TABLE_ENTIDAD=
            "create table "+
                    ENTIDAD+
                    " ("+
                    IDENTIDAD+
                    " int"+" " +" ,"
                    + ENTIDAD_N + " text" + " " +
                    " );";




    //municipios
    public static String MUNICIPIO = "municipio";
    /**
     * Same naming as the state table: both the table and its name column are called "municipio".
     */
    public static String IDMUNICIPIO = "idMunicipio";
    public static String MUNICIPIO_N = "municipio";
    /**
     * Refers to a state's idEntidad; no query in this class reads it.
     */
    public static String IDENTIDAD_M = "idEntidadMun";

    public static final String CREATE_TABLE_MUNICIPIO=
            "create table "+
                    MUNICIPIO+
                    " ("+
                    IDMUNICIPIO+
                    " int"+" " +" ,"
                    + MUNICIPIO_N + " text" + " " + " ,"
                    + IDENTIDAD_M+ " int"+ " "+
                    " );";


    //locationBanner
    public static String LOCATIONBANNER = "locationBanner";
    public static String LATITUD = "latitud";
    public static String LONGITUD = "longitud";
    /**
     * Two text columns and no id, so the table can only be cleared as a whole or read in full.
     */
    public static final String CREATE_TABLE_LOCATIONBANNER =
            "create table "+LOCATIONBANNER
                    +" (" +
                    LATITUD + " text"+ " " +" ,"
                    +LONGITUD+" text"+" "+
                    " );";



    /**
     * ContentValues is keyed by column name, so the order of the puts does not matter to the
     * insert.
     */
    public ContentValues generaContentValues_LOCATIONBANNER(LocationBanner locationBanner)
    {
        ContentValues values=new ContentValues();
        values.put(LATITUD,locationBanner.getLatitud());
        values.put(LONGITUD,locationBanner.getLongitud());
        return values;
    }

    /**
     * Takes activo before nombre, unlike the column order, so callers have to pass arguments in
     * this signature's order.
     */
    public ContentValues generaContentValues_UsuarioActivo(Integer idusuario,String email,Integer activo,String nombre)
    {
        ContentValues values=new ContentValues();
        values.put(ID_USUARIO,idusuario);
        values.put(EMAIL,email);
        values.put(NOMBRE,nombre);
        values.put(ACTIVO,activo);
        return values;
    }

    /**
     * Pairs a state's id with its name for insert_Entidad.
     */
    public ContentValues generaContentValues_Entidad(Integer idEntidad,String entidad)
    {
        ContentValues values=new ContentValues();
        values.put(IDENTIDAD,idEntidad);
        values.put(ENTIDAD_N,entidad);
        return values;
    }


    /**
     * Links the municipality to its state through idEntidadMun.
     */
    public ContentValues generaContentValues_Municipio(Integer idMunicipio,String municipio,Integer idEntidad)
    {
        ContentValues values=new ContentValues();
        values.put(IDMUNICIPIO,idMunicipio);
        values.put(MUNICIPIO_N,municipio);
        values.put(IDENTIDAD_M,idEntidad);
        return values;
    }



    /**
     * numBanner becomes idbanner, the slot number that the get_BannerP queries select.
     */
    public ContentValues generaContentValues_Banner(Integer numBanner,String ruta)
    {
        ContentValues values=new ContentValues();
        values.put(ID_BANNER,numBanner);
        values.put(RUTA,ruta);
        return values;
    }




    /**
     * Takes idEntUt before idUsuarioApp, while the table lists idusuarioapp first; the mapping
     * here goes by name, so the two orders can differ.
     */
    public ContentValues generaContentValues_Servicios(Integer idServicio, Integer idEntUt, Integer idUsuarioApp, Integer idSubCat,String imagen, String descripcion,String nombre,String numero)
    {
        ContentValues values=new ContentValues();
        values.put(ID_SERVICIO,idServicio);
        values.put(ID_USUARIOAPP,idUsuarioApp);
        values.put(IDENTUT,idEntUt);
        values.put(IDSUBCAT,idSubCat);
        values.put(IMAGEN,imagen);
        values.put(DESCRIPCION,descripcion);
        values.put(NOMBRE_SERVICIO,nombre);
        values.put(NUMERO_FIXMAN,numero);
        return values;
    }


    /**
     * No service id here; numero comes before telefono in the arguments, while the table puts
     * telefono first.
     */
    public ContentValues generaContentValues_FAVORITOS(Integer idEntUt, Integer idUsuarioApp, Integer idSubCat,String imagen, String descripcion,String nombre,String numero,String telefono)
    {
        ContentValues values=new ContentValues();
        values.put(ID_USUARIOAPP_FAV,idUsuarioApp);
        values.put(IDENTUT_FAV,idEntUt);
        values.put(IDSUBCAT_FAV,idSubCat);
        values.put(IMAGEN_FAV,imagen);
        values.put(DESCRIPCION_FAV,descripcion);
        values.put(NOMBRE_SERVICIO_FAV,nombre);
        values.put(TELEFONO_FAV,telefono);
        values.put(NUMERO_FIXMAN_FAV,numero);
        return values;
    }


    /**
     * Copies all sixteen Fixman fields into the columns of the same meaning.
     */
    public ContentValues generaContentValues_Fixman(Fixman fixman)
    {
        ContentValues values=new ContentValues();
        values.put(IDENTUT_FIX, fixman.getIdEntUt());
        values.put(IDSUBCAT_FIX,fixman.getIdSubCat());
        values.put(RUTAIMAGEN_FIX, fixman.getRutaImagen());
        values.put(NOMBRE_FIX, fixman.getNombre());
        values.put(APELLIDOPATERNO_FIX, fixman.getApellidoPaterno());
        values.put(NUMEROFIXMAN_FIX, fixman.getNumeroFixman());
        values.put(CALIFICACION_FIX, fixman.getCalificacion());
        values.put(TELEFONO_FIX, fixman.getTelefono());
        values.put(CATEGORIA_FIX, fixman.getCategoria());
        values.put(DISTANCIA_FIX, fixman.getDistancia());
        values.put(DESCRIPCIONCOMPLETA_FIX, fixman.getDescripcionCompleta());
        values.put(CERTIFICADOS_FIX, fixman.getCertificados());
        values.put(LAT_FIX, fixman.getLat());
        values.put(LNG_FIX, fixman.getLng());
        values.put(LINKREDES_FIX, fixman.getLinkRedes());
        values.put(DESCRIPCIONCORTA_FIX, fixman.getDescripcionCorta());
        return values;
    }


    /**
     * Maps the five BannersRotativos fields one to one onto the rotating-banner columns.
     */
    public ContentValues generaContentValues_BannerRotativo(BannersRotativos bannersRotativos)
    {
        ContentValues values=new ContentValues();
        values.put(ID_BANNER_ROTATIVO,bannersRotativos.getIdBanner());
        values.put(RUTA_ROTATIVO,bannersRotativos.getRuta());
        values.put(LINK_ROTATIVO,bannersRotativos.getLink());
        values.put(POSPANTALLA_ROTATIVO,bannersRotativos.getPosPantalla());
        values.put(POSARREGLO_ROTATIVO,bannersRotativos.getPosArreglo());

        return values;
    }


    /**
     * Adds a row without clearing the table, so delete_LocationBanner must run first if only one
     * location is to be kept.
     */
    public void insert_LocationBanner(LocationBanner locationBanner)
    {
        try
        {
            ContentValues cv=this.generaContentValues_LOCATIONBANNER(locationBanner);
            db.insert(LOCATIONBANNER,null,cv);
        }
        catch(Exception e)
        {
            System.out.println("ERROR"+e);
        }
    }


    /**
     * Returns every stored row, each with latitud and then longitud, or null if the query throws.
     */
    public Cursor get_LocationBanner(){
        try{
            String query = "select "
                    + LATITUD + "," +LONGITUD + " from " +  LOCATIONBANNER;
            Cursor c=db.rawQuery(query,null);
            return c;
        }catch(Exception e){
            System.out.println("Error"+e);
            return null;
        }
    }


    /**
     * Has no try block, so an SQL error reaches the caller, unlike most other methods here.
     */
    public void delete_LocationBanner(){
        String deleteQuery = "DELETE FROM "+LOCATIONBANNER;
        db.execSQL(deleteQuery);
    }


    /**
     * Appends one rotating banner; existing rows stay until delete_BannerRotativo.
     */
    public void insert_BannerRotativo(BannersRotativos bannersRotativos)
    {
        try
        {
            ContentValues cv=this.generaContentValues_BannerRotativo(bannersRotativos);
            db.insert(BANNER_ROTATIVO,null,cv);
        }
        catch(Exception e)
        {
            System.out.println("ERROR"+e);
        }
    }




    /**
     * Returns only ruta, for every screen, with no ORDER BY, so rows come back in whatever order
     * SQLite returns them.
     */
    public Cursor get_BannerRotativos()
    {
        try
        {
            String query = "select "+RUTA_ROTATIVO
                    + " from " +BANNER_ROTATIVO;
            Cursor c=db.rawQuery(query,null);
            return c;
        }
        catch(Exception e)
        {
            return null;
        }
    }


    /**
     * Example: with posPantalla 2 the query ends "where posPantalla=2 ORDER BY posArreglo ASC", so
     * rows with posArreglo 3 and 1 come back as 1 then 3. A null argument becomes
     * "posPantalla=null", which matches no row.
     */
    public Cursor get_BannerRotativosPosicion(Integer posPantalla)
    {
        try
        {
            String query = " select "
                    +ID_BANNER_ROTATIVO+","
                    + RUTA_ROTATIVO+","
                    + LINK_ROTATIVO+","
                    + POSPANTALLA_ROTATIVO+","
                    + POSARREGLO_ROTATIVO+" "

                    + " from " +BANNER_ROTATIVO+ " where "+POSPANTALLA_ROTATIVO+"="+posPantalla+" ORDER BY "+POSARREGLO_ROTATIVO+" "+"ASC"+" ";
            Cursor c=db.rawQuery(query,null);
                 return c;
        }
        catch(Exception e)
        {
            System.out.println("Error"+e);
            return null;
        }
    }



    /**
     * Clears all rotating banners for every screen.
     */
    public void delete_BannerRotativo()
    {
        String deleteQuery = "DELETE FROM "+BANNER_ROTATIVO;
        db.execSQL(deleteQuery);
    }


    /**
     * Inserts without checking for an earlier row with the same id; get_ExisteUsuario is the way
     * to test that beforehand.
     */
    public void insert_UsuarioActivo(Integer idusuario,String email,Integer activo,String nombre)
    {
        try
        {
            ContentValues cv=this.generaContentValues_UsuarioActivo(idusuario,email,activo,nombre);
            db.insert(USUARIO_ACTIVO,null,cv);
        }
        catch(Exception e)
        {
            System.out.println("ERROR"+e);
        }
    }


    /**
     * Appends; get_Fixman reads only the first row, so delete_Fixman is what lets a new record be
     * read.
     */
    public void insert_Fixman(Fixman fixman){
     try{
        ContentValues cv=this.generaContentValues_Fixman(fixman);
         db.insert(FIXMAN_FIX,null,cv);
     }catch(Exception e){
         System.out.println("ERROR"+e);
     }
    }


    /**
     * Arguments go through generaContentValues_Servicios in the same order as this signature.
     */
    public void insert_Servicio(Integer idServicio,Integer idEntUt, Integer idUsuarioApp, Integer idSubCat,String imagen, String descripcion,String nombre,String numero)
    {
        try
        {
            ContentValues cv=this.generaContentValues_Servicios(idServicio,idEntUt,idUsuarioApp,idSubCat,imagen,descripcion,nombre,numero);
            db.insert(SERVICIOS,null,cv);
        }
        catch(Exception e)
        {
            System.out.println("ERROR"+e);
        }
    }


    /**
     * Updates the favourite's text fields when a row with the same three ids exists, otherwise
     * inserts a new one; returns 1 after either branch and 0 if an exception is thrown.
     */
    public Integer insert_favoritos(Integer idEntUt, Integer idUsuarioApp, Integer idSubCat,String imagen, String descripcion,String nombre,String numero,String telefono)
    {
        try
        {
            // Any exception in get_ExisteFav reads as false here, so this path falls through to an
            // insert.
            if(this.get_ExisteFav(idEntUt,idUsuarioApp,idSubCat))
            {
                // text values are bound as parameters
                String updateQuery="update "+FAVORITOS+" set "+
                        IMAGEN_FAV+"=?"+" ,"+
                        TELEFONO_FAV+"=?"+" ,"+
                        DESCRIPCION_FAV+"=?"+" , "+
                        NOMBRE_SERVICIO_FAV+"=?"+", "+
                        NUMERO_FIXMAN_FAV+"=?"+"  "+
                        " where "+ID_USUARIOAPP_FAV+"="+idUsuarioApp+" and "+IDENTUT_FAV+"="+idEntUt+" and "+IDSUBCAT_FAV+"="+idSubCat;
                 // The Object[] values fill the question marks in order: imagen, telefono,
                 // descripcion, nombre, numero; reordering either side puts values in the wrong
                 // columns.
                 db.execSQL(updateQuery,new Object[]{imagen,telefono,descripcion,nombre,numero});
            }
            else
            {
                ContentValues cv=this.generaContentValues_FAVORITOS(idEntUt,idUsuarioApp,idSubCat,imagen,descripcion,nombre,numero,telefono);
                db.insert(FAVORITOS,null,cv);
            }
            return 1;
        }
        catch(Exception e)
        {
            System.out.println("ERROR"+e);
            return 0;
        }
    }



    /**
     * Any exception, including one from a missing table, reads as "not a favourite". In that case
     * insert_favoritos falls through to insert.
     */
    public Boolean get_ExisteFav(Integer idEntUt, Integer idUsuarioApp, Integer idSubCat){
        // The three ids are joined into the SQL text; a null Integer becomes the word null, which
        // matches no row, so the result is false. Duplicate rows still give true, since any count
        // of at least 1 does.
        try{
            String query = "select "+ IDENTUT_FAV
                            +" from " + FAVORITOS
                            +" where "
                            + IDENTUT_FAV+ "=" +idEntUt+" "
                            + " and "+ID_USUARIOAPP_FAV+"="+idUsuarioApp
                            +" and "+IDSUBCAT_FAV+"="+idSubCat;
            Cursor c=db.rawQuery(query,null);
            Integer total = c.getCount();
            c.close();
            if(total >=1){
                 return true;
            }
            else
            {
                 return false;
            }
        }catch(Exception e){
            return false;
        }
    }


    /**
     * Returns 1 whenever execSQL does not throw, including when no row matched, because execSQL
     * gives no row count. The int parameters cannot be null.
     */
    public int deleteFav(int idUsuarioApp,int idEntUT,int idSubCat){
        try{
           String query="DELETE FROM  "+ FAVORITOS + "  where "+ID_USUARIOAPP_FAV+"="+idUsuarioApp +
                    " and "+IDENTUT_FAV+"="+idEntUT
                    +" and "+IDSUBCAT_FAV+"="+idSubCat;
            System.out.print(query);
            db.execSQL(query);
           return 1;
        }catch(Exception e){
            return 0;
        }
    }


    /**
     * True when at least one row has activo equal to 1; read errors give false.
     */
    public Boolean get_UsuarioActivo(){
        try{
            String query = "select "
                    + ID_USUARIO+ " from " + USUARIO_ACTIVO+ " where "+ACTIVO+"=1";
            Cursor c=db.rawQuery(query,null);
            Integer total=c.getCount();
            c.close();
            if(total >=1){
                   return true;
            }
            else
            {
                return false;
            }

        }catch(Exception e){
            System.out.println(e);
            return false;
        }
    }


    /**
     * Looks only at the id, so a logged-out row with activo 0 still counts as existing.
     */
    public Boolean get_ExisteUsuario(Integer idUsuario){
        try{
            String query = "select "
                    + ID_USUARIO
                    + " from " +USUARIO_ACTIVO+ " where " +ID_USUARIO+"="+idUsuario;
            Cursor c=db.rawQuery(query,null);
            Integer total=c.getCount();
            c.close();
            if(total >=1){
                return true;
            }
            else
            {
                return false;
            }
        }catch(Exception e){
            return false;
        }
    }


    /**
     * Returns email then nombre for every active row, or null on error.
     */
    public Cursor get_UsuarioLogueado(){
        try{
            String query = "select "+EMAIL + ","+NOMBRE + " from " + USUARIO_ACTIVO +" where "+ACTIVO+"=1";
            Cursor c=db.rawQuery(query,null);
            return c;
        }catch(Exception e){
            return null;
        }
    }



    /**
     * Loops to the last row, so if two rows are active the one SQLite returns last wins; for
     * example active ids 4 then 9 give 9, and no active row gives 0.
     */
    public Integer get_IdUsuarioLogueado(){
        try{
            Integer idUsuario=0;
            String query = "select "+ ID_USUARIO + " from " + USUARIO_ACTIVO +" where "+ACTIVO+"=1";
            Cursor c=db.rawQuery(query,null);
            if(c.getCount() >=1){
                while (c.moveToNext()){
                    idUsuario = c.getInt(0);
                }
                c.close();
                 return idUsuario;
            }
            else
            {
              c.close();
              return 0;
            }
        }catch(Exception e){
            return 0;
        }
    }


    /**
     * Sets activo to 1 for this id only and leaves other rows alone, so updateUsuarioLogout has to
     * run first for this user to be the only active one.
     */
    public void updateUsuario(Integer idUsuario){
      String  query = "update "+ USUARIO_ACTIVO +" set "+
                        ACTIVO +"=1"+
                        " where "+ID_USUARIO+"="+idUsuario;
             System.out.println(query);
             db.execSQL(query);
    }

    /**
     * Sets every active row back to 0, so afterwards get_IdUsuarioActivo and get_IdUsuarioLogueado
     * return 0.
     */
    public void updateUsuarioLogout(){
        String  query = "update "+ USUARIO_ACTIVO +" set "+
        ACTIVO +"=0"+
                " where "+ACTIVO+"="+1;
              System.out.println(query);
         db.execSQL(query);
    }



    /**
     * Slots 1 and 2; get_BannerP2 and get_BannerP3 read slots 3 and 4 and slots 5 and 6 in the
     * same way.
     */
    public Cursor get_BannerP1(){
        try{

            String query = "select "
                            + RUTA + " from " + BANNER +" "+
                            "where "+ ID_BANNER +" in " +
                            " (1,2)";
            Cursor c=db.rawQuery(query,null);
            return c;
        }catch(Exception e){
            return null;
        }
    }


    public Cursor get_BannerP2(){
        try{
            String query = "select "
                    + RUTA + " from " + BANNER + " " +
                "where "+ID_BANNER+" in"+"  "+
                    "(3,4)";
            Cursor c=db.rawQuery(query,null);
            return c;
        }catch(Exception e){
            return null;
        }
    }

    public Cursor get_BannerP3(){
        try{
            String query = "select "
                    + RUTA + " from " + BANNER
                        + " where "+ ID_BANNER +" in  "
                        + "(5,6)";
            Cursor c=db.rawQuery(query,null);
            return c;
        }catch(Exception e){
            return null;
        }
    }

    /**
     * posAyFix is stored as idbanner, so only values 1 to 6 are reached by the get_BannerP
     * queries.
     */
    public void insert_Banner(Integer posAyFix,String ruta)
    {
        try
        {
            ContentValues cv=this.generaContentValues_Banner(posAyFix,ruta);
            db.insert(BANNER,null,cv);
        }
        catch(Exception e)
        {
            System.out.println("ERROR"+e);
        }
    }


    /**
     * Clears all fixed banners, typically before the slots are inserted again.
     */
    public void delete_Banner(){
        String query = "DELETE FROM "
                        + BANNER;
        db.execSQL(query);
    }


    /**
     * Same selection as get_IdUsuarioLogueado but reads the id as text and parses it; text that is
     * not a number, or a null id, makes parseInt throw, which is caught and gives 0.
     */
    public Integer get_IdUsuarioActivo(){
        try{
            Integer idUsuario=0;
            String query="select "+ID_USUARIO+" from "+USUARIO_ACTIVO+" where "+ACTIVO+"=1";
            Cursor c=db.rawQuery(query,null);
            while (c.moveToNext()){
                idUsuario = Integer.parseInt(c.getString(0));
            }
            c.close();
            return idUsuario;
        }catch(Exception e){
            System.out.println(e);
            return 0;
        }
    }



    /**
     * With no active user the id is 0, so only services stored with idusuarioapp 0 are returned.
     */
    public Cursor get_MisServicios(){
        try{
            String query = "select "
                    + ID_SERVICIO+","
                    + IDENTUT+","
                    + ID_USUARIOAPP+","
                    + IDSUBCAT+","
                    + IMAGEN+","
                    + DESCRIPCION+","
                    + NOMBRE_SERVICIO+","
                    + NUMERO_FIXMAN
                    + " from " +SERVICIOS+
                    " where "+ID_USUARIOAPP+"="+get_IdUsuarioActivo();
            Cursor c=db.rawQuery(query,null);
             return c;
        }catch(Exception e){
            return null;
        }
    }



    /**
     * select * returns the columns in table order: idusuarioapp, idenut, idsubcat, imagen,
     * descripcion, nombre, telefono, numero.
     */
    public Cursor get_MisFavoritos(){
        try{
            String query = "select * from "
                    +FAVORITOS+
                   " where "+ ID_USUARIOAPP_FAV+"="+get_IdUsuarioActivo();
            System.out.println("QUERy"+query);
            Cursor c=db.rawQuery(query,null);
             return c;
        }catch(Exception e){
         return null;
        }
    }



    /**
     * Exceptions are dropped without output, so a failed delete is not visible to the caller.
     */
    public void delete_Servicio(Integer idServicio){
        try{
            String query = "DELETE FROM "
                    + SERVICIOS+" where "+ID_SERVICIO+"="+idServicio;
            db.execSQL(query);
        }catch(Exception e){
        }
    }


    /**
     * Empties the table so that the next insert_Fixman becomes the row get_Fixman returns.
     */
    public void delete_Fixman(){
        try{
            String query = "DELETE FROM "
                    + FIXMAN_FIX;
            db.execSQL(query);
        }catch(Exception e){
        }
    }



    /**
     * limit 1 returns at most one row, the first in SQLite's order.
     */
    public Cursor get_Fixman(){
        try{
            String query = "select * from "
                    + FIXMAN_FIX+ " limit 1";
            Cursor c=db.rawQuery(query,null);
            return c;
        }catch(Exception e){
            return null;
        }
    }


    /**
     * Returns 1 when the insert call returns without throwing and 0 when it throws.
     */
    public int insert_Entidad(Integer idEntidad,String entidad)
    {
        try
        {
            ContentValues cv=this.generaContentValues_Entidad(idEntidad,entidad);
            db.insert(ENTIDAD,null,cv);
            return 1;
        }
        catch(Exception e)
        {
            System.out.println("ERROR"+e);
            return 0;
        }
    }



    /**
     * Clears the whole state table.
     */
    public void delete_Estado(){
        try{
            String query = "DELETE FROM "
                    + ENTIDAD;
            db.execSQL(query);
        }catch(Exception e){
        }
    }

    /**
     * Has no try block, so errors reach the caller instead of becoming null.
     */
    public Cursor getEstados(){
        String query=" SELECT * FROM "
                       +ENTIDAD;
        Cursor c=db.rawQuery(query,null);
        return c;
    }



    /**
     * The name is passed as a bound parameter rather than joined into the SQL; if several rows
     * match, the last one read wins, and no match returns 0.
     */
    public Integer get_idEstado(String entidad){
        try{
            Integer idEntidad=0;
            String query="select "+IDENTIDAD+" from "+ENTIDAD+" where "+ENTIDAD_N+"=?";
            Cursor c=db.rawQuery(query,new String[]{entidad});
            while (c.moveToNext()){
                idEntidad = Integer.parseInt(c.getString(0));
            }
            c.close();
            return idEntidad;
        }catch(Exception e){
            System.out.println(e);
            return 0;
        }
    }






}
