/*
 * Implements CategoryDao on top of a RoomDatabase. upsert writes each category through an adapter
 * that tries an INSERT and, if the row already exists, runs an UPDATE keyed by id. getAll returns
 * a Flow that re-runs its query whenever CategoryEntity or DatasetEntity changes. clearAll empties
 * the table. In every statement, categoryType is stored as text through the two private converters
 * and isDeleted as 0 or 1, so the converters must stay in step with each other and with
 * CategoryType.
 */
package com.rensaro.storage.categories

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.rensaro.commonModels.CategoryType

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CategoryDao_Impl(
  __db: RoomDatabase,
) : CategoryDao {
  private val db: RoomDatabase

  /**
   * Holds both the INSERT and the UPDATE statement, and each bind function fills the placeholders
   * in the column order of its SQL.
   */
  private val __upsertAdapterOfCategoryEntity: EntityUpsertAdapter<CategoryEntity>
  init {
    this.db = __db
    this.__upsertAdapterOfCategoryEntity = EntityUpsertAdapter<CategoryEntity>(object : EntityInsertAdapter<CategoryEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `CategoryEntity` (`id`,`name`,`categoryType`,`isDeleted`,`datasetId`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpCategoryType: CategoryType? = entity.categoryType
        // A null categoryType is stored as SQL NULL, not as the text "Unknown".
        if (_tmpCategoryType == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, __CategoryType_enumToString(_tmpCategoryType))
        }
        // true is written as 1 and false as 0, which getAll reads back through its nonzero test.
        val _tmp: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindText(5, entity.datasetId)
      }
    }, object : EntityDeleteOrUpdateAdapter<CategoryEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `CategoryEntity` SET `id` = ?,`name` = ?,`categoryType` = ?,`isDeleted` = ?,`datasetId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpCategoryType: CategoryType? = entity.categoryType
        if (_tmpCategoryType == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, __CategoryType_enumToString(_tmpCategoryType))
        }
        val _tmp: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindText(5, entity.datasetId)
        // The sixth placeholder is the WHERE id, so the update matches the row whose id equals the
        // entity's own id.
        statement.bindText(6, entity.id)
      }
    })
  }

  /**
   * Runs as a write inside one transaction, so if any row fails, the whole list is rolled back.
   */
  public override suspend fun upsert(categories: List<CategoryEntity>): Unit = performSuspending(db, false, true) { _connection ->
    __upsertAdapterOfCategoryEntity.upsert(_connection, categories)
  }

  public override fun getAll(): Flow<List<CategoryEntity>> {
    // The inner join keeps only categories whose datasetId belongs to an active dataset. NOT
    // isDeleted drops soft-deleted rows.
    val _sql: String = """
        |
        |    SELECT CategoryEntity.* FROM CategoryEntity
        |    INNER JOIN (SELECT id FROM DatasetEntity WHERE active = 1) d on d.id = datasetId
        |    WHERE NOT isDeleted
        |    
        """.trimMargin()
    // DatasetEntity is observed too, so switching the active dataset also makes the flow emit
    // again.
    return createFlow(db, false, arrayOf("CategoryEntity", "DatasetEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each column index is looked up once before the loop, and the lookup throws if the column
        // is missing from the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategoryType: Int = getColumnIndexOrThrow(_stmt, "categoryType")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfDatasetId: Int = getColumnIndexOrThrow(_stmt, "datasetId")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategoryType: CategoryType?
          if (_stmt.isNull(_columnIndexOfCategoryType)) {
            _tmpCategoryType = null
          } else {
            val _tmp: String
            _tmp = _stmt.getText(_columnIndexOfCategoryType)
            // Stored text that is not a known CategoryType name throws here and fails the flow.
            _tmpCategoryType = __CategoryType_stringToEnum(_tmp)
          }
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          // Any nonzero value counts as deleted; for example, a stored 2 gives true.
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpDatasetId: String
          _tmpDatasetId = _stmt.getText(_columnIndexOfDatasetId)
          _result.add(CategoryEntity(_tmpId, _tmpName, _tmpCategoryType, _tmpIsDeleted, _tmpDatasetId))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row, whatever its dataset or isDeleted flag, unlike the filtered read in getAll.
   */
  public override suspend fun clearAll(): Unit {
    val _sql: String = "DELETE FROM CategoryEntity"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Because the when is exhaustive, adding a CategoryType value fails to compile until a string is
   * mapped for it.
   */
  private fun __CategoryType_enumToString(value: CategoryType): String = when (value) {
    CategoryType.Income -> "Income"
    CategoryType.Expense -> "Expense"
    CategoryType.Unknown -> "Unknown"
  }

  /**
   * The match is exact and case-sensitive, so "income" throws IllegalArgumentException.
   */
  private fun __CategoryType_stringToEnum(value: String): CategoryType = when (value) {
    "Income" -> CategoryType.Income
    "Expense" -> CategoryType.Expense
    "Unknown" -> CategoryType.Unknown
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + value)
  }

  public companion object {
    /**
     * Returns an empty list because the enum conversion is done inside this class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
