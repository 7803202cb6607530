package lanviNix.plugin;

/**
 * Lo que el programa anfitrión ofrece a sus plug-ins.
 */
public interface IPlugInContexto {

    /**
     * @return el formulario principal del anfitrión
     */
    IFormPrincipal getFormPrincipal();
}
