package app.melnoto.com.ayfix.Models;

/**
 * One subcategory of a service; numCategoria is the id sent back in a subcategory search.
 */
public class Categorias {

    /**
     * Gson fills the fields by name from the server's keys. numCategoria is what goes back as
     * idSubCategoria.
     */
    private int numCategoria;
    private String categoria;
    private String imagen;

    public Categorias(){

    }

    public Categorias(int numCategoria, String categoria, String imagen) {
        this.numCategoria = numCategoria;
        this.categoria = categoria;
        this.imagen = imagen;
    }

    public int getNumCategoria() {
        return numCategoria;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getImagen() {
        return imagen;
    }
}
