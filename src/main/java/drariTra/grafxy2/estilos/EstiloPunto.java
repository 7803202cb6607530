/*
 * Pairs an x value with a series style object, held in public fields that are set without checks.
 */
package drariTra.grafxy2.estilos;

public class EstiloPunto {
  public Object moX;
  public Object moEstiloSerie;

  public EstiloPunto(Object x, Object poEstilo) {
    moEstiloSerie = poEstilo;
    moX = x;
  }
}
