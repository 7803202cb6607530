package utiles;

/**
 * Lista de elementos
 */
public interface IListaElementos<T> extends java.util.List<T> {
}
