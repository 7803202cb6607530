/*
 * Contract for values that convert to double, format as text and take their value from a Double.
 */
package drariTra.grafxy2.util;

public interface IDouble {
  double convertirDouble();
  String toString(String psFormato);

  IDouble AsignarDouble(Double poValor);
}
