package liveon.does.com.bhartiyasakhagent.dao;

/**
 * One loan member row; it holds what any member row of a search holds.
 */
public class LoanmemberDAO extends RDmemberDAO {
}
