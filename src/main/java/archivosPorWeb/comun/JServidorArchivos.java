package archivosPorWeb.comun;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import utiles.IListaElementos;
import utiles.JDateEdu;
import utiles.JListaElementos;

/**
 * Servidor de ficheros sobre una carpeta raiz local. Los JFichero que recibe y devuelve llevan la
 * ruta relativa a la raiz
 */
public class JServidorArchivos {

    private String msPathRaiz = "";

    /**
     * @param psPathRaiz carpeta raiz
     */
    public void setPathRaiz(String psPathRaiz) {
        msPathRaiz = psPathRaiz;
    }

    /**
     * @param poFichero fichero relativo a la raiz
     * @return el fichero local
     */
    public File getFile(JFichero poFichero) {
        // An empty root resolves to the current working directory.
        Path loRaiz = new File(msPathRaiz).getAbsoluteFile().toPath().normalize();
        // Leading slashes are removed because Path.resolve with an absolute path would return that
        // path rather than one under the root. Backslashes are turned into / first so
        // Windows-style paths are handled the same way.
        return loRaiz.resolve(poFichero.getPath().replace('\\', '/').replaceAll("^/+", "")).normalize().toFile();
    }

    /**
     * @param poFichero fichero relativo a la raiz
     * @return sus datos actuales, o null si no existe
     */
    public JFichero getFichero(JFichero poFichero) {
        File loFile = getFile(poFichero);
        return loFile.exists() ? getFichero(loFile) : null;
    }

    /**
     * @param poCarpeta carpeta relativa a la raiz (ruta vacia: la raiz)
     * @return su contenido, las carpetas primero y cada grupo por nombre
     * @throws IOException si no es una carpeta
     */
    public IListaElementos<JFichero> listar(JFichero poCarpeta) throws IOException {
        File loCarpeta = getFile(poCarpeta);
        // listFiles returns null when the path is not a folder or cannot be read.
        File[] laoFiles = loCarpeta.listFiles();
        if (laoFiles == null) {
            throw new IOException("No existe la carpeta " + poCarpeta.getPath());
        }
        // false sorts before true, so folders come first. Names compare with String order, which
        // is case-sensitive.
        Arrays.sort(laoFiles, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
        IListaElementos<JFichero> loResult = new JListaElementos<JFichero>();
        for (File loFile : laoFiles) {
            loResult.add(getFichero(loFile));
        }
        return loResult;
    }

    /**
     * Crea la carpeta y las que le falten por encima
     * @param poCarpeta carpeta relativa a la raiz
     * @return la carpeta
     * @throws IOException si no se puede crear
     */
    public JFichero crearCarpeta(JFichero poCarpeta) throws IOException {
        return getFichero(Files.createDirectories(getFile(poCarpeta).toPath()).toFile());
    }

    /**
     * Borra el fichero, o la carpeta con su contenido
     * @param poFichero fichero relativo a la raiz
     * @throws IOException si no existe o no se puede borrar
     */
    public void borrar(JFichero poFichero) throws IOException {
        File loFile = getFile(poFichero);
        if (!loFile.exists()) {
            throw new IOException("No existe " + poFichero.getPath());
        }
        // An empty JFichero resolves to the root itself, and deleting the root is refused.
        if (loFile.toPath().equals(getFile(new JFichero("", "", true, 0, null)).toPath())) {
            throw new IOException("No se puede borrar la carpeta raiz");
        }
        // Files are deleted as they are visited. Each folder is deleted after its contents
        // (postVisitDirectory), so it is already empty. A plain file is visited only once.
        Files.walkFileTree(loFile.toPath(), new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path poPath, BasicFileAttributes poAtrib) throws IOException {
                Files.delete(poPath);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path poPath, IOException poError) throws IOException {
                Files.delete(poPath);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /**
     * Mueve (o renombra) un fichero o carpeta; el destino no debe existir
     * @param poOrigen origen relativo a la raiz
     * @param poDestino destino relativo a la raiz
     * @return el destino
     * @throws IOException si no se puede mover
     */
    public JFichero mover(JFichero poOrigen, JFichero poDestino) throws IOException {
        File loDestino = getFile(poDestino);
        // The parent folders of the destination are created first. Files.move without options
        // fails if the destination already exists.
        crearPadre(loDestino);
        return getFichero(Files.move(getFile(poOrigen).toPath(), loDestino.toPath()).toFile());
    }

    /**
     * Copia un fichero, o una carpeta con su contenido; el destino no debe existir
     * @param poOrigen origen relativo a la raiz
     * @param poDestino destino relativo a la raiz
     * @return el destino
     * @throws IOException si no se puede copiar
     */
    public JFichero copiar(JFichero poOrigen, JFichero poDestino) throws IOException {
        final Path loOrigen = getFile(poOrigen).toPath();
        final Path loDestino = getFile(poDestino).toPath();
        // The destination is checked up front. Without this check, copying a folder would merge
        // into an existing one.
        if (Files.exists(loDestino)) {
            throw new IOException("Ya existe " + poDestino.getPath());
        }
        crearPadre(loDestino.toFile());
        Files.walkFileTree(loOrigen, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path poPath, BasicFileAttributes poAtrib) throws IOException {
                // loOrigen.relativize(loOrigen) is an empty path, so the source folder itself maps
                // to loDestino.
                Files.createDirectories(loDestino.resolve(loOrigen.relativize(poPath)));
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path poPath, BasicFileAttributes poAtrib) throws IOException {
                // When the source is a single file, relativize again gives an empty path and the
                // copy lands on loDestino itself. COPY_ATTRIBUTES keeps the modification time.
                Files.copy(poPath, loDestino.resolve(loOrigen.relativize(poPath)), StandardCopyOption.COPY_ATTRIBUTES);
                return FileVisitResult.CONTINUE;
            }
        });
        return getFichero(loDestino.toFile());
    }

    /**
     * Guarda el contenido en el fichero (lo sustituye si existe)
     * @param poFichero fichero relativo a la raiz
     * @param poContenido contenido
     * @return el fichero guardado
     * @throws IOException error al escribir
     */
    public JFichero guardar(JFichero poFichero, InputStream poContenido) throws IOException {
        File loFile = getFile(poFichero);
        crearPadre(loFile);
        // The stream is read to its end but not closed here. The caller owns it, and copiarA
        // closes its own.
        Files.copy(poContenido, loFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return getFichero(loFile);
    }

    /**
     * Copia un fichero de otro servidor a este (sustituye el destino si existe)
     * @param poServidorOrigen servidor del origen
     * @param poOrigen fichero relativo a la raiz del servidor de origen
     * @param poDestino fichero relativo a la raiz de este servidor
     * @return el fichero copiado
     * @throws IOException si no se puede leer o escribir
     */
    public JFichero copiarA(JServidorArchivos poServidorOrigen, JFichero poOrigen, JFichero poDestino) throws IOException {
        try (InputStream loIn = Files.newInputStream(poServidorOrigen.getFile(poOrigen).toPath())) {
            return guardar(poDestino, loIn);
        }
    }

    private void crearPadre(File poFile) throws IOException {
        // A path with no parent needs no folders created.
        if (poFile.getParentFile() != null) {
            Files.createDirectories(poFile.getParentFile().toPath());
        }
    }

    /**
     * Datos del fichero local con la ruta relativa a la raiz
     */
    private JFichero getFichero(File poFile) {
        Path loRaiz = getFile(new JFichero("", "", true, 0, null)).toPath();
        Path loPadre = poFile.toPath().getParent();
        // The path is returned relative to the root with / as separator. Example: root /data and
        // file /data/a/b.txt give ruta "a" and nombre "b.txt". A file outside the root, or the
        // root itself, gets "".
        String lsRuta = loPadre == null || !loPadre.startsWith(loRaiz) ? "" : loRaiz.relativize(loPadre).toString().replace('\\', '/');
        return new JFichero(lsRuta, poFile.getName(), poFile.isDirectory(), poFile.isFile() ? poFile.length() : 0,
                new JDateEdu(new Date(poFile.lastModified())));
    }
}
