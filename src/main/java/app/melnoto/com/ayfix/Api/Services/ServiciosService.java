/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation. Each method
 * maps to one relative path, resolved against the base URL of the Retrofit instance that creates
 * the implementation. GET methods send no body, while POST methods send their argument as the
 * request body through that instance's converter. Every method returns a Call whose body is
 * converted into a List, even for inserts and updates that answer with a list of Succes. Nothing
 * is sent until the caller runs execute or enqueue on the returned Call.
 */
package app.melnoto.com.ayfix.Api.Services;

import app.melnoto.com.ayfix.Models.Banner;
import app.melnoto.com.ayfix.Models.BannersRotativos;
import app.melnoto.com.ayfix.Models.BusquedaCategoria;
import app.melnoto.com.ayfix.Models.BusquedaGeneral;
import app.melnoto.com.ayfix.Models.BusquedaSubcategoria;
import app.melnoto.com.ayfix.Models.CalificaServicios;
import app.melnoto.com.ayfix.Models.Categorias;
import app.melnoto.com.ayfix.Models.Entidad;
import app.melnoto.com.ayfix.Models.Fixman;
import app.melnoto.com.ayfix.Models.FixmanPreRegistro;
import app.melnoto.com.ayfix.Models.Login;
import app.melnoto.com.ayfix.Models.Pais;
import app.melnoto.com.ayfix.Models.PeticionBanner;
import app.melnoto.com.ayfix.Models.Servicio;
import app.melnoto.com.ayfix.Models.Servicios;
import app.melnoto.com.ayfix.Models.SocioComercial;
import app.melnoto.com.ayfix.Models.SubCategoriaSend;
import app.melnoto.com.ayfix.Models.Succes;
import app.melnoto.com.ayfix.Models.Usuario;
import app.melnoto.com.ayfix.Models.UsuarioUpdate;
import app.melnoto.com.ayfix.Models.ValidaFavorito;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ServiciosService {
    @GET("Servicios")
    Call<List<Servicios>> getServicios();

    /**
     * The id is placed into the path itself, so id "5" requests ServiciosIng=5; Path values are
     * URL-encoded by default.
     */
    @GET("ServiciosIng={id}")
    Call<List<Servicios>> getServiciosIng(@Path("id")String id);

    @GET("Pais")
    Call<List<Pais>> getPais();

    /**
     * Uses the same path substitution as above, but the result is read as a list of Categorias
     * rather than Servicios.
     */
    @GET("Servicios={id}")
    Call<List<Categorias>> getCategoria(@Path("id") String id);

    @POST("getCategorias")
    Call<List<Categorias>> getCategoriaIng(@Body SubCategoriaSend subCategoriaSend);

    @GET("gBanner")
    Call<List<Banner>> getBanner();

    @GET("gSocio")
    Call<List<SocioComercial>> getSocios();

    @POST("vUsuario")
    Call<List<Login>> validaUsuario(@Body Usuario usuario);

    /**
     * Write operations such as this one still return a list; callers read the outcome from its
     * Succes elements.
     */
    @POST("iFixman")
    Call<List<Succes>> insertFixman(@Body FixmanPreRegistro fixmanPreRegistro);

    @POST("Usuarios")
    Call<List<Succes>> validaCorreo (@Body Usuario usuario);

    @POST("gEntidades")
    Call<List<Entidad>> getEntidades(@Body Succes succes);

    @POST("FixManGeneral")
    Call<List<Fixman>> getFixManGeneral(@Body BusquedaGeneral busquedaGeneral);

    @POST("FixManSubCategoria")
    Call<List<Fixman>> getFixManSubCategoria(@Body BusquedaSubcategoria busquedaSubcategoria);

    @POST("FixManCategoria")
    Call<List<Fixman>>getFixManCategoria(@Body BusquedaCategoria busquedaCategoria);

    @POST("uUsuarioA")
    Call<List<Succes>>updateUsuarioApp(@Body UsuarioUpdate usuario);

    @POST("oPassword")
    Call<List<Succes>>olvidePassword(@Body UsuarioUpdate usuario);

    @POST("iServicio")
    Call<List<Succes>>getIdServicio(@Body Servicio servicio);

    /**
     * The body reuses the Succes type to carry the id of the service being updated.
     */
    @POST("uServicio")
    Call<List<Succes>> updateServicioNo(@Body Succes idServicio);

    @POST("uCalificaServicio")
    Call<List<Succes>> calificaServicios(@Body CalificaServicios calificaServicios);

    @POST("gbannerRotativo")
    Call<List<BannersRotativos>>gbannerRotativo(@Body PeticionBanner peticionBanner);

    @POST("iUsuario")
    Call<List<Succes>> insertUsuario(@Body Usuario usuario);

    @POST("InsertaUsuario")
    Call<List<Succes>>InsertaUsuario(@Body Usuario usuario);

    @POST("gValidaFav")
    Call<List<Succes>>validaFavorito(@Body ValidaFavorito validaFavorito);

}
