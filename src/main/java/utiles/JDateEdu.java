package utiles;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Fecha y hora (hasta el segundo en su texto y en las comparaciones).
 * El texto es dd/MM/yyyy HH:mm:ss, el mismo que lee el constructor de texto.
 * Las unidades de add y diff son las constantes de Calendar
 * (Calendar.SECOND=13, Calendar.DATE=5, ...)
 */
public class JDateEdu implements Cloneable, Comparable<JDateEdu>, Serializable {

    private static final long serialVersionUID = 1L;

    /** Formato del texto de la fecha */
    public static final String mcsFormato = "dd/MM/yyyy HH:mm:ss";
    private static final String[] masFormatosLectura = {mcsFormato, "dd/MM/yyyy HH:mm", "dd/MM/yyyy"};

    /**
     * Each instance starts at the current time, and the constructors then overwrite it.
     */
    private GregorianCalendar moCalendar = new GregorianCalendar();

    /**
     * Fecha y hora actuales
     */
    public JDateEdu() {
    }

    /**
     * @param poDate fecha
     */
    public JDateEdu(Date poDate) {
        setDate(poDate);
    }

    /**
     * Fecha a las 0 horas
     * @param plAno ano
     * @param plMes mes, de 1 a 12
     * @param plDia dia del mes
     */
    public JDateEdu(int plAno, int plMes, int plDia) {
        // clear() drops the current time of day and milliseconds. Calendar months are 0-based,
        // hence plMes - 1.
        moCalendar.clear();
        moCalendar.set(plAno, plMes - 1, plDia);
    }

    /**
     * Lee la fecha de un texto dd/MM/yyyy, dd/MM/yyyy HH:mm o dd/MM/yyyy HH:mm:ss
     * @param psFecha texto
     * @throws FechaMalException si el texto no es una fecha de esos formatos
     */
    public JDateEdu(String psFecha) throws FechaMalException {
        // null is read as empty text, so it fails every format and throws.
        String lsFecha = psFecha == null ? "" : psFecha.trim();
        for (String lsFormato : masFormatosLectura) {
            SimpleDateFormat loFormato = new SimpleDateFormat(lsFormato);
            // Parsing is non-lenient, so 31/02/2024 or month 13 fail instead of rolling into the
            // next month.
            loFormato.setLenient(false);
            ParsePosition loPos = new ParsePosition(0);
            Date ldFecha = loFormato.parse(lsFecha, loPos);
            // The whole text must be consumed. "01/02/2024abc" fails every format instead of being
            // read as 01/02/2024.
            if (ldFecha != null && loPos.getIndex() == lsFecha.length()) {
                setDate(ldFecha);
                return;
            }
        }
        throw new FechaMalException("Fecha incorrecta: " + psFecha);
    }

    /**
     * @param poFecha fecha sin hora
     * @return la fecha a las 0 horas
     */
    public static JDateEdu CDate(LocalDate poFecha) {
        return new JDateEdu(poFecha.getYear(), poFecha.getMonthValue(), poFecha.getDayOfMonth());
    }

    public Date moDate() {
        return moCalendar.getTime();
    }

    public void setDate(Date poDate) {
        moCalendar.setTime(poDate);
    }

    /**
     * Suma una cantidad de una unidad
     * @param plUnidad constante de Calendar (Calendar.MONTH, Calendar.DATE, ...)
     * @param plCantidad cantidad, negativa para restar
     */
    public void add(int plUnidad, int plCantidad) {
        moCalendar.add(plUnidad, plCantidad);
    }

    /**
     * Pone la hora a 0:00:00
     */
    public void quitarHoraMinutoSegundo() {
        moCalendar.set(Calendar.HOUR_OF_DAY, 0);
        moCalendar.set(Calendar.MINUTE, 0);
        moCalendar.set(Calendar.SECOND, 0);
        moCalendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Diferencia pdHasta - pdDesde en la unidad indicada. Los segundos son tiempo transcurrido;
     * los dias se cuentan en hora local (un cambio de hora no quita ni anade un dia)
     * @param plUnidad Calendar.SECOND o Calendar.DATE
     * @param poHasta fecha final
     * @param poDesde fecha inicial
     * @return la diferencia con decimales
     */
    public static double diff(int plUnidad, JDateEdu poHasta, JDateEdu poDesde) {
        double ldMilis = poHasta.moCalendar.getTimeInMillis() - poDesde.moCalendar.getTimeInMillis();
        switch (plUnidad) {
            case Calendar.SECOND:
                // This is elapsed time, with milliseconds as decimals: 1500 ms gives 1.5.
                return ldMilis / 1000d;
            case Calendar.DATE:
                // Across a spring clock change, midnight to the next midnight is 23 real hours but
                // counts as 1.0 day here.
                return poDesde.getLocal().until(poHasta.getLocal(), ChronoUnit.MILLIS) / 86400000d;
            default:
                throw new IllegalArgumentException("Unidad no admitida en diff: " + plUnidad);
        }
    }

    private LocalDateTime getLocal() {
        // Uses the JVM default time zone, so day differences depend on it.
        return LocalDateTime.ofInstant(moCalendar.toInstant(), ZoneId.systemDefault());
    }

    /**
     * @param po1 fecha 1
     * @param po2 fecha 2
     * @return true si po1 es anterior o igual a po2 (hasta el segundo)
     */
    public static boolean isMenorOIgual(JDateEdu po1, JDateEdu po2) {
        return po1.compareTo(po2) <= 0;
    }

    /**
     * Texto de la fecha con un patron de SimpleDateFormat
     * @param psPatron patron
     * @return el texto
     */
    public String msFormatear(String psPatron) {
        // A new SimpleDateFormat per call avoids sharing one, since that class is not thread-safe.
        // It uses the default time zone and locale.
        return new SimpleDateFormat(psPatron).format(moDate());
    }

    public void setDia(int plDia) {
        // The calendar is lenient: day 32 in January rolls into 1 February.
        moCalendar.set(Calendar.DAY_OF_MONTH, plDia);
    }

    public void setHora(int plHora) {
        moCalendar.set(Calendar.HOUR_OF_DAY, plHora);
    }

    public void setMinuto(int plMinuto) {
        moCalendar.set(Calendar.MINUTE, plMinuto);
    }

    public void setSegundo(int plSegundo) {
        moCalendar.set(Calendar.SECOND, plSegundo);
    }

    /**
     * @return numero de dias del mes de la fecha
     */
    public int mlDiasMesActual() {
        // February 2024 gives 29.
        return moCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return dia de la semana contando desde 0 el lunes hasta 6 el domingo
     */
    public int getDiaSemanaEspana() {
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday. Monday (2) gives 0, and Sunday (1)
        // gives (1+5)%7 = 6.
        return (moCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    @Override
    public int compareTo(JDateEdu poFecha) {
        // Milliseconds are ignored. floorDiv keeps dates before 1970 in the right second; plain
        // division would put -500 ms and 500 ms both in second 0.
        return Long.compare(Math.floorDiv(moCalendar.getTimeInMillis(), 1000), Math.floorDiv(poFecha.moCalendar.getTimeInMillis(), 1000));
    }

    @Override
    public boolean equals(Object poObj) {
        return poObj instanceof JDateEdu && compareTo((JDateEdu) poObj) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the same whole second that compareTo uses, so dates that are equal get equal
        // hashes.
        return Long.hashCode(Math.floorDiv(moCalendar.getTimeInMillis(), 1000));
    }

    @Override
    public Object clone() {
        try {
            JDateEdu loFecha = (JDateEdu) super.clone();
            // The calendar is copied so that changes to the clone do not affect this date.
            loFecha.moCalendar = (GregorianCalendar) moCalendar.clone();
            return loFecha;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return la fecha como dd/MM/yyyy HH:mm:ss
     */
    @Override
    public String toString() {
        return msFormatear(mcsFormato);
    }
}
